package com.vallelix.extensions

// Joins at most [limit] items and appends "+N" for the items left out
fun List<String>.joinToStringWithLimitPostfix(limit: Int) = this.joinToString(
    limit = limit,
    truncated = "",
    postfix = if (size > limit) "+${size - limit}" else "",
)
