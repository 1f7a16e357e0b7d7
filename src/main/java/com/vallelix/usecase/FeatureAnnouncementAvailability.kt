package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.FeatureAnnouncementResponse

/**
 * The announcement may be null; the wrapper itself is always a value.
 */
data class FeatureAnnouncementAvailability(val announcement: FeatureAnnouncementResponse?)
