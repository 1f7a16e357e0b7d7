/*
 * Fragment with no code of its own that only inflates its layout resource.
 */
package com.vallelix.ui.fragments

import androidx.fragment.app.Fragment
import nl.vallelix.ritualsconnect.R

class BlankFragment : Fragment(R.layout.fragment_blank)
