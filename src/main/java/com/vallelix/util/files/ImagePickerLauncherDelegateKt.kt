/*
 * Lets an activity or a fragment declare an image-picker launcher property by delegation. Each
 * function passes its receiver as the only owner of an ImagePickerLauncherDelegate, using the
 * registry key "pickImage" unless another key is given.
 */
@file:JvmName("ImagePickerLauncherDelegateKt")

package com.vallelix.util.files

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.vallelix.util.contracts.GetImageContract
import java.net.URI
import kotlin.properties.ReadOnlyProperty

fun AppCompatActivity.imagePickerLauncher(
    key: String = "pickImage",
    callback: (List<URI>) -> Unit
): ReadOnlyProperty<AppCompatActivity, ActivityResultLauncher<GetImageContract.Input>> {
    return ImagePickerLauncherDelegate(this, null, key, callback)
}

fun Fragment.imagePickerLauncher(
    key: String = "pickImage",
    callback: (List<URI>) -> Unit
): ReadOnlyProperty<Fragment, ActivityResultLauncher<GetImageContract.Input>> {
    return ImagePickerLauncherDelegate(null, this, key, callback)
}
