#!/bin/sh
# Link the project's res with every AAR's res (rewritten by aar_res.py for aapt 1) using Debian's aapt,
# then write the R classes (r_gen.py: the app's, one per AAR package, one per package the code takes R from)
# and the ViewBinding classes of the layouts (viewbinding.py).
#   tools/aapt.sh FRAMEWORK MAX_SDK OUT_DIR APP_MANIFEST APP_RES "[SOURCE_ROOT, ...]"
# FRAMEWORK: /usr/share/android-framework-res/framework-res.apk (API 29, MAX_SDK 29)
#            or an android-all jar up to 14 (API 34, MAX_SDK 34); android-all 15's table is too new for aapt 1.
# SOURCE_ROOTS: the folders the build compiles (Maven's list, "[a, b]"): they name the R and binding packages.
# needs target/aar (the pom's aar-copy step); writes OUT_DIR/{aar-res,gen,R.txt,resources.ap_}
set -e
FW=$1; MAX=$2; OUT=$3; MAN=$4; RES=$5
ROOTS=$(echo "$6" | tr -d '[],')
# Maven hands ${project.compileSourceRoots} to exec as null: read the pom's source list instead
[ -n "$ROOTS" ] || ROOTS=$(sed -n 's|.*<source>\${java.src}\(.*\)</source>.*|src/main/java\1|p' pom.xml)
HERE=$(dirname "$0")
mkdir -p "$OUT"; rm -rf "$OUT/aar-res" "$OUT/gen"; mkdir -p "$OUT/gen"
FWDUMP="$OUT/framework-$(basename "$FW").txt"
[ -s "$FWDUMP" ] || aapt dump resources "$FW" > "$FWDUMP"
python3 "$HERE/aar_res.py" target/aar "$OUT/aar-res" --framework "$FWDUMP" --max-sdk "$MAX"
S=""; for d in "$OUT"/aar-res/*/res; do S="$S -S $d"; done
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$MAN" -S "$RES" $S -I "$FW" \
  -J "$OUT/gen" --output-text-symbols "$OUT" -F "$OUT/resources.ap_"
python3 "$HERE/r_gen.py" "$OUT/R.txt" "$OUT/gen" "$OUT/aar-res" $ROOTS
APP=$(sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p' "$MAN" | head -1)
[ -n "$APP" ] || APP=$(tr '\n' ' ' < "$MAN" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
python3 "$HERE/viewbinding.py" "$OUT/gen" "$RES" "$APP" $ROOTS
echo "aapt: $(find "$OUT/gen" -name R.java | wc -l) R.java ($(du -sh "$OUT/gen" | cut -f1)), $(unzip -l "$OUT/resources.ap_" | tail -1 | awk '{print $2}') files in $OUT/resources.ap_"
