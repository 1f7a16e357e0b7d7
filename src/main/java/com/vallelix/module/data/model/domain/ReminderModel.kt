package com.vallelix.module.data.model.domain

data class ReminderModel(val minutesBefore: Int)
