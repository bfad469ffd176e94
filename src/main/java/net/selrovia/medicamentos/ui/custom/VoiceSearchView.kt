/*
 * Compound widget that inflates a SearchView with voice, search and clear buttons. The public
 * listener properties only store the caller's callbacks, and private wrapper listeners read them
 * when an event fires, after first updating the voice button. The voice button shows only while it
 * is enabled and the query is empty. Child listeners are attached in onAttachedToWindow and
 * removed in onDetachedFromWindow. The focus listener is passed on directly, so changing it while
 * attached takes effect only on the next attach. State survives recreation through
 * VoiceSearchViewState.
 */
package net.selrovia.medicamentos.ui.custom

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout

import androidx.appcompat.widget.SearchView

import extensions.LayoutInflaters
import extensions.VoiceInput

import net.selrovia.medicamentos.R
import net.selrovia.medicamentos.model.ui.VoiceSearchViewState

class VoiceSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {
    private var queryTextListener: SearchView.OnQueryTextListener? = null
    private var queryTextFocusListener: OnFocusChangeListener? = null
    private var searchClickListener: OnClickListener? = null
    private var voiceIconClickListener: OnClickListener? = null
    private val clearButtonLayout: RelativeLayout
    private var voiceButtonVisible = true
    private var searchButtonVisible = true
    private val searchButtonLayout: RelativeLayout
    private val searchView: SearchView
    private val voiceSearchButton: ImageButton

    private val voiceButtonClickListener = OnClickListener { view ->
        onVoiceIconClick(view)
    }

    /**
     * Refreshes voice-button visibility on each text change or submit, then forwards the event to
     * the caller's listener; with no caller listener it returns true, marking the event as
     * handled.
     */
    private val queryListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(query: String): Boolean {
            updateVoiceButtonVisibility(query)
            return queryTextListener?.onQueryTextChange(query) ?: true
        }

        override fun onQueryTextSubmit(query: String): Boolean {
            updateVoiceButtonVisibility(query)
            return queryTextListener?.onQueryTextSubmit(query) ?: true
        }
    }

    private val searchButtonClickListener = OnClickListener { view ->
        onSearchClick(view)
    }

    private val clearButtonClickListener = OnClickListener { view ->
        onClearClick(view)
    }

    init {
        // Inflates into this view, so the lookups below find the child views by id; a missing id
        // makes its cast throw.
        LayoutInflaters.from(this).inflate(R.layout.widget_voice_search_view, this)
        clearButtonLayout = findViewById<View>(R.id.clearButtonRelativeLayout) as RelativeLayout
        searchButtonLayout = findViewById<View>(R.id.searchButtonRelativeLayout) as RelativeLayout
        searchView = findViewById<View>(R.id.searchView) as SearchView
        voiceSearchButton = findViewById<View>(R.id.voiceSearchImageButton) as ImageButton
        // voiceButtonVisible is initialised above this block, so at this point the empty query
        // shows the voice button.
        updateVoiceButtonVisibility(query)
    }

    private fun onClearClick(view: View) {
        // The query is cleared and submitted only when it has text; the search click listener is
        // notified either way.
        if (query.length > 0) {
            setQuery("", true)
        }
        searchClickListener?.onClick(view)
    }

    private fun onSearchClick(view: View) {
        searchClickListener?.onClick(view)
    }

    /**
     * VoiceInput is prepared before the caller's listener runs.
     */
    private fun onVoiceIconClick(view: View) {
        VoiceInput.prepare(this)
        voiceIconClickListener?.onClick(view)
    }

    /**
     * Detaching every child listener lets the wrappers, and the caller listeners they reach, stop
     * receiving events while the view is off-window.
     */
    private fun removeListeners() {
        voiceSearchButton.setOnClickListener(null)
        searchView.setOnQueryTextFocusChangeListener(null)
        searchView.setOnQueryTextListener(null)
        searchButtonLayout.setOnClickListener(null)
        clearButtonLayout.setOnClickListener(null)
    }

    private fun addListeners() {
        voiceSearchButton.setOnClickListener(voiceButtonClickListener)
        // The current focus listener is captured here, not read at event time.
        searchView.setOnQueryTextFocusChangeListener(queryTextFocusListener)
        searchView.setOnQueryTextListener(queryListener)
        searchButtonLayout.setOnClickListener(searchButtonClickListener)
        clearButtonLayout.setOnClickListener(clearButtonClickListener)
    }

    private fun updateSearchButtonVisibility() {
        searchButtonLayout.visibility =
            if (searchButtonVisible) View.VISIBLE else View.GONE
    }

    // The voice button is shown only while enabled and the query is empty
    private fun updateVoiceButtonVisibility(query: String?) {
        voiceSearchButton.visibility =
            if (voiceButtonVisible && query.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    var inputType: Int
        get() = searchView.inputType
        set(inputType) {
            searchView.inputType = inputType
        }

    var onQueryTextFocusChangeListener: OnFocusChangeListener?
        get() = queryTextFocusListener
        set(onQueryTextFocusChangeListener) {
            queryTextFocusListener = onQueryTextFocusChangeListener
        }

    var onQueryTextListener: SearchView.OnQueryTextListener?
        get() = queryTextListener
        set(onQueryTextListener) {
            queryTextListener = onQueryTextListener
        }

    var onSearchClickListener: OnClickListener?
        get() = searchClickListener
        set(onSearchClickListener) {
            searchClickListener = onSearchClickListener
        }

    var onSearchVoiceIconClickListener: OnClickListener?
        get() = voiceIconClickListener
        set(listener) {
            voiceIconClickListener = listener
        }

    /**
     * Read live from the SearchView on each access, never cached.
     */
    val query: String
        get() = searchView.query.toString()

    var queryHint: String?
        get() = searchView.queryHint?.toString()
        set(hint) {
            searchView.queryHint = hint
        }

    fun clearQueryFocus() {
        searchView.clearFocus()
    }

    /**
     * Reports only the inner SearchView's focus, so focus on the buttons returns false.
     */
    override fun hasFocus(): Boolean {
        return searchView.hasFocus()
    }

    fun expandSearchView() {
        searchView.onActionViewExpanded()
    }

    fun setQuery(query: CharSequence?, submit: Boolean) {
        searchView.setQuery(query, submit)
        // Updated explicitly because queryListener is not registered while detached, for example
        // during state restore.
        updateVoiceButtonVisibility(query?.toString())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addListeners()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeListeners()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Expects the VoiceSearchViewState built by onSaveInstanceState.
        val savedState = state as VoiceSearchViewState
        super.onRestoreInstanceState(savedState.superState)
        // The query is restored without submitting.
        setQuery(savedState.query, false)
        queryHint = savedState.queryHint
        // Runs after setQuery so the visibility check sees the restored query.
        setVoiceButtonVisible(savedState.isVoiceButtonVisible)
    }

    override fun onSaveInstanceState(): Parcelable {
        val savedState = VoiceSearchViewState(super.onSaveInstanceState())
        savedState.query = query
        savedState.queryHint = queryHint
        savedState.isVoiceButtonVisible = voiceButtonVisible
        return savedState
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Only the SearchView and the voice button follow enabled; the search and clear layouts
        // keep their state.
        searchView.isEnabled = enabled
        voiceSearchButton.isEnabled = enabled
    }

    fun setSearchButtonVisible(visible: Boolean) {
        searchButtonVisible = visible
        updateSearchButtonVisibility()
    }

    fun setSearchViewFocusable(focusable: Boolean) {
        searchView.isFocusable = focusable
    }

    fun setSearchViewFocusableInTouchMode(focusable: Boolean) {
        searchView.isFocusableInTouchMode = focusable
    }

    fun setVoiceButtonVisible(visible: Boolean) {
        voiceButtonVisible = visible
        // Recomputed against the current query, so enabling the button while text is present keeps
        // it hidden.
        updateVoiceButtonVisibility(query)
    }
}
