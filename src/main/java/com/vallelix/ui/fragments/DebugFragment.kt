/*
 * Builds a bottom-sheet debug menu that shows the non-null fields of the local feature-toggle
 * model and of the network features response as rows of controls. onStart subscribes to both
 * repositories. Each emission is turned by reflection into ToggleItem objects, with a switch, text
 * box or spinner chosen by field type, and addViews renders them into separate containers. The
 * Apply button copies the values shown in the local rows into a new model instance and saves it to
 * both local repositories. Subscriptions last from onStart to onStop.
 */
package com.vallelix.ui.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.annotations.SerializedName
import com.vallelix.module.data.model.api.response.FeaturesResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleModel
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleRepository
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleRepositoryCo
import com.vallelix.util.argument
import com.vallelix.util.plusAssign
import com.vallelix.util.unsafeLazy
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.reflect.Field
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentDebugMenuBinding

class DebugFragment : BottomSheetDialogFragment() {

    private var networkEid by argument<String>()
    private val binding by ViewBindingDelegate(FragmentDebugMenuBinding::inflate)
    /**
     * Holds both toggle subscriptions so onStop can drop them together; clear() leaves it usable
     * again for the next onStart.
     */
    private val disposables = CompositeDisposable()

    @Inject
    lateinit var repositoryLocal: LocalFeatureToggleRepository

    @Inject
    lateinit var repositoryLocalCo: LocalFeatureToggleRepositoryCo

    @Inject
    lateinit var featureToggleRepository: FeatureToggleRepository

    @Inject
    lateinit var dbHandler: IDBHandler

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection runs here, before onStart, so the @Inject repositories are set when the
        // subscriptions are made.
        AndroidSupportInjection.inject(this)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // observeOn comes before map, so the items and their views are built on the main thread.
        // distinctUntilChanged skips an emission equal to the previous one, and every new model
        // rebuilds the rows.
        disposables += repositoryLocal.observe()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .map { generateToggleItems(it) to it }
            .subscribe { (toggles, toggleModel) ->
                addViews(toggleModel, toggles)
                // The listener is rebound on every emission, so Apply uses the latest model and
                // the item list whose views are on screen. The saved values come from those views,
                // not from the model.
                binding.applyButtonLocal.setOnClickListener {
                    applyLocalChanges(toggleModel, toggles)
                }
            }

        // Network toggles are only displayed: no apply action is bound, and SwitchItem disables
        // their switches.
        disposables += featureToggleRepository.observeNetworkToggles()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .map { generateToggleItems(it) to it }
            .subscribe { (toggles, toggleModel) ->
                addViews(toggleModel, toggles)
            }
    }

    override fun onStop() {
        disposables.clear()
        super.onStop()
    }

    /**
     * Maps each declared field with a non-null value to a row item by its type. For example, a
     * primitive or boxed Boolean becomes a SwitchItem, a String becomes a TextItem and an enum
     * becomes a SpinnerItem. Fields holding null and the field named $stable are dropped, and any
     * other type, such as an Int, makes the whole build throw.
     */
    private fun <T : Any> generateToggleItems(toggleModel: T): List<ToggleItem<*, View>> =
        toggleModel::class.java.declaredFields
            .onEach { it.isAccessible = true }
            .filter { it.get(toggleModel) != null && it.name != "\$stable" }
            .map {
                when {
                    it.type == Boolean::class.javaPrimitiveType -> SwitchItem(it)
                    it.type == java.lang.Boolean::class.java -> SwitchItem(it)
                    it.type == String::class.java -> TextItem(it)
                    it.type.isEnum -> SpinnerItem(it)
                    else -> throw IllegalStateException("Unknown feature toggle found: ${it.name} (${it.type})")
                }
            }

    private fun createToggleLayout(field: Field, view: View): LinearLayout {
        val padding = requireContext().resources.getDimension(R.dimen.view_intern_padding).toInt()

        return LinearLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL

            val textView = TextView(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1.0f
                )

                text = field.getAnnotation(SerializedName::class.java)?.value ?: field.name
            }

            textView.setPadding(0, 0, padding, 0)
            textView.setTextColor(Color.BLACK)
            setPadding(padding, padding, padding, padding)

            this.addView(textView)
            this.addView(view)
        }
    }

    /**
     * Clears the container first so each emission replaces the rows instead of appending to them.
     * This overload takes the local model and fills togglesLayout.
     */
    private fun addViews(toggleModel: LocalFeatureToggleModel, toggles: List<ToggleItem<*, View>>) {
        binding.togglesLayout.removeAllViews()
        toggles.forEach {
            binding.togglesLayout.addView(createToggleLayout(it.field, it.createView(toggleModel)))
        }
    }

    /**
     * This overload takes the network response and fills networkTogglesLinearLayout.
     */
    private fun addViews(toggleModel: FeaturesResponse, toggles: List<ToggleItem<*, View>>) {
        binding.networkTogglesLinearLayout.removeAllViews()
        toggles.forEach {
            binding.networkTogglesLinearLayout.addView(createToggleLayout(it.field, it.createView(toggleModel)))
        }
    }

    /**
     * newInstance() is called with no arguments, so the first constructor of the model class must
     * take none. Each item's value is then written into the field of the same name. A field that
     * was null when the rows were built has no item, so it keeps whatever value the new instance
     * starts with.
     */
    private fun applyLocalChanges(toggleModel: LocalFeatureToggleModel, toggles: List<ToggleItem<*, View>>) {
        val newToggleModel = toggleModel::class.java
            .constructors
            .first()
            .newInstance()

        toggles.forEach {
            val field = newToggleModel::class.java.getDeclaredField(it.field.name)
            field.isAccessible = true
            field.set(newToggleModel, it.getValue(toggleModel))
        }

        // save the old and new way
        repositoryLocal.save(newToggleModel as LocalFeatureToggleModel)
        repositoryLocalCo.save(newToggleModel)
    }

    /**
     * getValue ignores its argument and returns the switch's checked state.
     */
    private inner class SwitchItem(override val field: Field) : ToggleItem<Boolean, SwitchCompat> {
        private val view by unsafeLazy {
            SwitchCompat(requireContext())
        }

        override fun getValue(toggleModel: Any): Boolean =
            view.isChecked

        override fun createView(toggleModel: Any): SwitchCompat =
            view.apply {
                setTrackResource(R.drawable.switch_dnd_track)
                // A FeaturesResponse means this row is in the network section, so the switch is
                // read-only there. Text and spinner items are not disabled.
                if (toggleModel is FeaturesResponse) {
                    this.isEnabled = false
                }
                // The value is non-null because generateToggleItems dropped null fields, and a
                // boxed Boolean is unboxed by the cast.
                isChecked = field.get(toggleModel) as Boolean
            }
    }

    /**
     * getValue returns whatever the EditText holds at the time, which may be empty.
     */
    private inner class TextItem(override val field: Field) : ToggleItem<String, EditText> {
        private val view by unsafeLazy {
            EditText(requireContext())
        }

        override fun getValue(toggleModel: Any): String =
            view.text.toString()

        override fun createView(toggleModel: Any): EditText =
            view.apply {
                setTextColor(Color.BLACK)
                val value = field.get(toggleModel)
                setText(value?.toString())
            }
    }

    /**
     * The spinner lists every constant of the value's enum class. For example, with constants A, B
     * and C and a current value of B, position 1 is selected; choosing position 2 makes getValue
     * return C.
     */
    private inner class SpinnerItem(override val field: Field) : ToggleItem<Any, Spinner> {
        private val view by unsafeLazy {
            Spinner(requireContext())
        }

        override fun getValue(toggleModel: Any): Any =
            field.get(toggleModel).javaClass.enumConstants!![view.selectedItemPosition] // Note: this potentially throws

        override fun createView(toggleModel: Any): Spinner =
            view.apply {
                val enumItems = field.get(toggleModel).javaClass.enumConstants!!
                adapter = ArrayAdapter(
                    requireContext(),
                    R.layout.spinner_1_row_item,
                    R.id.textView,
                    enumItems
                )
                // indexOfFirst returns -1 when no constant equals the field's value.
                setSelection(enumItems.indexOfFirst { it == field.get(toggleModel) })
            }
    }

    /**
     * One row of the menu: field is the reflected model field, createView fills the row's control
     * from a model, and getValue reads the edited value back from that same control.
     */
    private interface ToggleItem<T, out V : View> {
        val field: Field
        fun getValue(toggleModel: Any): T
        fun createView(toggleModel: Any): V
    }

    companion object {
        const val TAG = "DebugFragment"

        @JvmStatic
        fun newInstance(networkEid: String): DebugFragment {
            return DebugFragment().apply {
                this.networkEid = networkEid
            }
        }
    }
}
