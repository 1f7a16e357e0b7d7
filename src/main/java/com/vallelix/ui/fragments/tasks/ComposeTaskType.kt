/*
 * The two kinds of task being composed: personal or group.
 */
package com.vallelix.ui.fragments.tasks

enum class ComposeTaskType {
    PERSONAL,
    GROUP
}
