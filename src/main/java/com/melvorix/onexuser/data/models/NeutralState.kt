package com.melvorix.onexuser.data.models

/** How a phone screen was reached; [NONE]: from the settings, with nothing more to do on leaving. */
enum class NeutralState {
    NONE,
}
