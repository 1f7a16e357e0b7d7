package com.vallelix.controller.message

import android.text.style.ForegroundColorSpan

/**
 * Marks a mentioned user's name in a body: eid is the user, color the network link colour.
 */
class MentionSpan(val eid: String, color: Int) : ForegroundColorSpan(color)
