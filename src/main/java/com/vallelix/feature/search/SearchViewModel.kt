/*
 * Turns raw search text into a UiState held in LiveData, which observeUiState lets a lifecycle
 * owner watch.
 */
package com.vallelix.feature.search

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.vallelix.ui.state.UiState
import com.vallelix.ui.state.search.SearchUiState
import com.vallelix.viewmodel.ViewModelUiState
import javax.inject.Inject

class SearchViewModel @Inject constructor() : ViewModel(), ViewModelUiState<UiState> {

    val uiState = MutableLiveData<UiState>()

    override fun observeUiState(owner: LifecycleOwner, observer: Observer<UiState>) {
        uiState.observe(owner, observer)
    }

    /**
     * Null, empty or whitespace-only text gives ClearedSearch; otherwise the trimmed text is sent,
     * so "  ab " becomes Search("ab").
     */
    fun search(query: String?) {
        if (query.isNullOrBlank())
            uiState.value = SearchUiState.ClearedSearch
        else
            uiState.value = SearchUiState.Search(query.trim())
    }
}
