/*
 * Renders the survey prompt as a full-width column holding a title, a message, an illustration and
 * a row of two buttons, all centered horizontally. The two callbacks go straight to the buttons,
 * so the caller decides what dismissing or accepting does. SurveyButton gives both buttons the
 * same rounded, filled look.
 */
package com.vallelix.feature.feedback

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import nl.vallelix.ritualsconnect.R

/**
 * Both callbacks default to empty lambdas, so calling this with no arguments, as in a preview,
 * draws the sheet but taps do nothing.
 */
@Composable
@Suppress("unused")
fun FeedbackBottomSheetComposable(
    onDismissClick: () -> Unit = {},
    onAcceptClick: () -> Unit = {}
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFF4EEF9))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.SURVEY_TITLE),
            color = Color.Black,
            textAlign = TextAlign.Center,
            fontSize = 20.sp,
            fontWeight = FontWeight(700)
        )

        Text(
            text = stringResource(R.string.SURVEY_MSG),
            modifier = Modifier.padding(top = 4.dp),
            color = Color.Black,
            textAlign = TextAlign.Center,
            fontSize = 15.sp,
            lineHeight = 20.5.sp,
        )

        Image(
            painter = painterResource(R.drawable.survey_graphic),
            contentDescription = "Survey graphic",
            modifier = Modifier.padding(top = 24.dp)
        )

        // The Row does not fill the width, so it wraps its two buttons, and the column's center
        // alignment centers the pair as one group.
        Row(
            modifier = Modifier.padding(top = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Only this first button has end padding, which makes the 8 dp gap between the two
            // buttons.
            SurveyButton(
                modifier = Modifier.padding(end = 8.dp),
                onClick = onDismissClick,
                text = stringResource(R.string.SURVEY_DISMISS_FORM_BUTTON_TITLE)
            )

            SurveyButton(
                onClick = onAcceptClick,
                text = stringResource(R.string.SURVEY_FILL_OUT_FORM_BUTTON_TITLE)
            )
        }
    }
}

/**
 * A 100 dp corner radius is more than half a normal button's height, so the ends become fully
 * round and the button takes a pill shape. The caller's modifier applies only to the Button.
 */
@Composable
private fun SurveyButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String
) = Button(
    onClick = onClick,
    modifier = modifier,
    shape = RoundedCornerShape(100.dp),
    colors = ButtonDefaults.buttonColors(
        backgroundColor = Color(0xFF6750A4),
        contentColor = Color.White
    )
) {
    Text(text = text)
}
