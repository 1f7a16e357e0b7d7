/*
 * Draws a round avatar loaded from a URL with Coil, which can be dimmed and can show a small
 * status dot in its bottom-right corner. The outer box is the requested size plus a fixed padding,
 * and the inner box clips the image to a light gray circle inset by that padding. The dot is
 * aligned to the outer box, so it sits over the edge of the circle. A person icon is shown while
 * the image loads and when loading fails.
 */
package com.vallelix.feature.conversations.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import nl.vallelix.ritualsconnect.R

@Composable
fun Avatar(
    avatarUrl: String?,
    size: Dp = 40.dp,
    statusColor: Color? = null,
    isSemiTransparent: Boolean = false
) {
    // The outer size adds AVATAR_PADDING (2 dp), so the default avatar takes 42 dp. The 0.4 alpha
    // dims the image and the status dot together.
    Box(modifier = Modifier
        .size(size + AVATAR_PADDING.dp)
        .alpha(if (isSemiTransparent) 0.4f else 1f)
    ) {
        // Filling the outer box and padding 2 dp on each side leaves a 38 dp circle at the default
        // size.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(AVATAR_PADDING.dp)
                .clip(CircleShape)
                .background(Color.LightGray)
        ) {
            // Takes the image loader provided through LocalImageLoader instead of building one
            // here. A null avatarUrl is passed to the request unchanged.
            val loader = LocalImageLoader.current
            val request = ImageRequest
                .Builder(LocalContext.current)
                .data(avatarUrl)
                .placeholder(R.drawable.ic_person)
                .crossfade(true)
                .error(R.drawable.ic_person)
                .build()

            Image(
                painter = rememberImagePainter(request, loader),
                contentDescription = "conversation avatar",
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        // The dot is drawn only when statusColor is non-null. It is a 14 dp white circle, padded
        // by 2 dp, that holds a 10 dp circle in the status color.
        statusColor?.let {
            Box(
                modifier = Modifier
                    .size(14.dp)
                    .clip(CircleShape)
                    .background(Color.White)
                    .padding(2.dp)
                    .align(Alignment.BottomEnd)
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(CircleShape)
                        .background(statusColor)
                        .align(Alignment.BottomEnd)
                )
            }
        }
    }
}

/**
 * Preview with no URL, so it shows the placeholder icon, plus an online status dot.
 */
@Preview
@Composable
private fun AvatarPreview() {
    Avatar(
        avatarUrl = null,
        statusColor = colorResource(R.color.status_online)
    )
}

/**
 * Used both to enlarge the outer box and to inset the clipped image circle.
 */
private const val AVATAR_PADDING = 2
