package com.dali.android.processor

typealias b_2 = DaliResource
