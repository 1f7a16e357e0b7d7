package com.vallelix.ui.view.reactions
