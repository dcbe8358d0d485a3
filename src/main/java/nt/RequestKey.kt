package nt

/** What a start-up command loads; the start screen tells them apart by it. */
interface RequestKey
