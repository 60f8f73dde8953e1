/*
 * Searches the messages of one target by keyword and lists the results. onCreate reads the target
 * id and group flag from the intent. It then creates the view model with the id as search key and
 * the shared SearchState as filter, and observes its resultData. The keyboard action copies the
 * trimmed text into that state and starts the search.
 */
package org.garrorio.wowtalkbiz.sms

import android.os.Bundle
import android.text.InputFilter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.ActivitySearch4MultiSelectBinding
import unnamed.CallbackDispatcher6
import unnamed.BindingUtils
import unnamed.ContactListViewModel
import unnamed.ViewTextHelper
import unnamed.searchInternal
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import unnamed.LayoutSearchBarDatabindingBinding
import unnamed.ViewStateHandler
import unnamed.TaggedCallback
import unnamed.SearchState
import kotlin.jvm.internal.FunctionAdapter
import kotlin.properties.Delegates

class Search4MultiSelectActivity : BaseActivity() {
    private lateinit var mBinding: ActivitySearch4MultiSelectBinding
    private lateinit var mSearchBinding: LayoutSearchBarDatabindingBinding
    private lateinit var mTargetId: String
    /**
     * Glide requests are tied to this activity's lifecycle; NONE skips locking, so access it only
     * from the main thread.
     */
    val adapter by lazy(LazyThreadSafetyMode.NONE) { Search4MultiSelectAdapter(Glide.with(this)) }
    private val handler by lazy(LazyThreadSafetyMode.NONE) { SearchBarCallback(this) }
    /**
     * Built on first access from mTargetId and mIsGroup, so touching it before onCreate reads the
     * extras throws.
     */
    val viewModel: ContactListViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val viewModel = ViewModelProvider(this).get(ContactListViewModel::class.java)
        viewModel.searchKey = mTargetId
        val isGroup = mIsGroup
        viewModel
    }

    /**
     * Reading it before assignment throws IllegalStateException.
     */
    private var mIsGroup by Delegates.notNull<Boolean>()

    /**
     * One instance serves as the view model's filter, the layout's bound state and the keyword
     * holder, so all three see the same search.
     */
    @JvmField val selection = SearchState()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val intent = intent
        // A missing extra becomes an empty search key.
        mTargetId = intent.getStringExtra("target_id") ?: ""
        mIsGroup = intent.getBooleanExtra("is_group", false)
        mBinding = BindingUtils.bindContentView(this, R.layout.activity_search_4_multi_select)
        mSearchBinding = mBinding.includeSearchLayout
        viewModel.apply {
            filter = selection
        }.resultData.observe(this, SearchSelectionObserver(ViewStateHandler(this, 11)))
        mBinding.also {
            viewModel
            it.setSearchState(selection)
            it.setHandler(handler)
        }
        //限制搜索输入字符数
        mSearchBinding.apply {
            // Assigning a new array replaces any filters the field already had; input is capped at
            // 20 characters.
            val inputFilter = arrayOfNulls<InputFilter>(1)
            inputFilter[0] = InputFilter.LengthFilter(20)
            searchEditText.filters = inputFilter
        }.searchEditText.let { editText ->
            editText.setOnEditorActionListener { _, _, _ ->
                selection.keyword = editText.text.toString().trim()
                ViewTextHelper.hideKeyboardFromView(editText)
                // Runs in viewModelScope, so a search still pending is cancelled when the view
                // model is cleared.
                viewModel.viewModelScope.launch { viewModel.searchInternal(false) }
                // Returning true marks the action handled, so the default editor action does not
                // also run.
                true
            }
        }

        mBinding.recyclerView.adapter = adapter
        mBinding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        adapter.apply {
            setEmptyView(R.layout.empty_view_of_search_result_listview)
            o_2 = false
        }.loadMoreModule.setOnLoadMoreListener(TaggedCallback(this, 22))

        adapter.t = CallbackDispatcher6(this, 25)
    }

    /**
     * Passes each LiveData change to the wrapped function, and counts as equal to any Observer and
     * FunctionAdapter holding the same function.
     */
    class SearchSelectionObserver(val function: (Any?) -> Any?) : Observer<Any?>,
        FunctionAdapter {
        override fun getFunctionDelegate(): (Any?) -> Any? {
            return function
        }

        override fun onChanged(value: Any?) {
            function.invoke(value);
            return Unit
        }

        override fun equals(other: Any?): Boolean {
            if (other !is Observer<*>) {
                return false
            }
            if (other !is FunctionAdapter) {
                return false
            }
            return function == other.getFunctionDelegate()
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }
    }

    companion object {
        @JvmStatic val TAG = Search4MultiSelectActivity::class.simpleName
    }
}
