/*
 * Backs a profile settings screen by keeping an editable copy of the active user, turning it into
 * UI states and events for observers, and saving it through the update use case. The constructor
 * takes the user once and stores a JSON snapshot of it; each edit then swaps the working user for
 * a changed copy, and that snapshot is what hasUserInfoChanged compares against. The load methods
 * build ProfileInfo or ContactInfo from the working user and post it to uiState, while the click
 * handlers post one-shot picker events to eventsState. The init method must supply the network id
 * before updateUser does anything. Contact lists shown in the UI get an empty placeholder row, and
 * saving removes blank entries again.
 */
package com.vallelix.feature.settings.profile

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.vallelix.dagger.UiScheduler
import com.vallelix.feature.settings.profile.selection.pronouns.PronounItemUiModel
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsMapper
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.api.response.UserResponse.Address
import com.vallelix.module.data.model.api.response.UserResponse.ContactLabel.HOME
import com.vallelix.module.data.model.api.response.UserResponse.ContactLabel.INTERNAL
import com.vallelix.module.data.model.api.response.UserResponse.EmailAddress
import com.vallelix.module.data.model.api.response.UserResponse.Name
import com.vallelix.module.data.model.api.response.UserResponse.TelephoneNumber
import com.vallelix.module.data.model.error.ApiError
import com.vallelix.ui.event.Event
import com.vallelix.ui.event.EventObserver
import com.vallelix.ui.state.UiState
import com.vallelix.usecase.GetUserUseCase
import com.vallelix.usecase.StringProvider
import com.vallelix.usecase.UpdateUserProfileUseCase
import com.vallelix.util.Logger
import com.vallelix.viewmodel.ViewModelUiEvents
import com.vallelix.viewmodel.ViewModelUiState
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.reactivex.rxjava3.core.Scheduler
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import java.util.regex.Pattern
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R

class ProfileSettingsViewModel @Inject constructor(
    getUserUseCase: GetUserUseCase,
    private val pronounsRepository: PronounsRepository,
    private val pronounsMapper: PronounsMapper,
    private val stringProvider: StringProvider,
    private val updateUserProfileUseCase: UpdateUserProfileUseCase,
    private val phoneNumberUtil: PhoneNumberUtil,
    private val emailPattern: Pattern,
    private val locale: Locale,
    private val gson: Gson,
    @param:UiScheduler private val uiScheduler: Scheduler
) : ViewModel(),
    ViewModelUiState<UiState>,
    ViewModelUiEvents<ProfileEvent> {

    /**
     * JSON of the user as last loaded or saved; reading it through getInitialUserState gives a new
     * instance on every call, so edits to the working user never reach it.
     */
    private var _initialUserState: String? = null
    /**
     * Maps lower-cased country display names to ISO codes; it is built on first use, so its keys
     * follow the default locale at that moment.
     */
    private var countryCodeMap: Map<String, String>? = null
    /**
     * Stays null until init is called, and updateUser returns without saving while it is null.
     */
    private var networkEid: String? = null

    val uiState = MutableLiveData<UiState>()
    val eventsState = MutableLiveData<Event<ProfileEvent>>()

    /**
     * Ids of input fields that are currently blank; any entry blocks updateUser.
     */
    private val invalidFieldsSet = mutableSetOf<Int>()
    /**
     * Working copy of the user; every setter replaces it with a copy and never changes it in
     * place.
     */
    private var activeUser: UserResponse? = null
    /**
     * Pronoun label shown in ProfileInfo, kept apart from the user because it is worked out from
     * the selected UI model.
     */
    private var pronounDisplayText: String? = null

    private val dateInputFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    /**
     * Uses the default locale at construction time, so a later locale change does not reach it.
     */
    private val dateOutputFormat: DateTimeFormatter =
        DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(Locale.getDefault())

    init {
        // With no active user, an Error event goes out instead and every public method later
        // returns early.
        getUserUseCase.getActiveUser()?.let { user ->
            activeUser = user
            setInitialUserState(user)
            pronounDisplayText =
                pronounsRepository.getPronounDisplayText(pronounsMapper.userPronounsToPronounItem(user.pronouns))
        } ?: run {
            eventsState.value = Event(ProfileEvent.Error(Throwable("activeUser is null"), true))
        }
    }

    private fun optionalAddressAsList(optionalAddress: String): List<String> {
        // A trailing newline does not give an empty extra line: "Floor 2\n" gives ["Floor 2"] and
        // "" gives an empty list, while blank lines in the middle are kept.
        return optionalAddress.split("\n").dropLastWhile { it.isEmpty() }
    }

    private fun setInitialUserState(user: UserResponse) {
        _initialUserState = gson.toJson(user)
    }

    private fun getInitialUserState(): UserResponse {
        return gson.fromJson(_initialUserState, UserResponse::class.java)
    }

    /**
     * Must run before updateUser, which otherwise does nothing.
     */
    fun init(networkEid: String) {
        this.networkEid = networkEid
    }

    override fun observeUiState(owner: LifecycleOwner, observer: Observer<UiState>) {
        uiState.observe(owner, observer)
    }

    override fun observeEvents(owner: LifecycleOwner, observer: EventObserver<ProfileEvent>) {
        eventsState.observe(owner, observer)
    }

    fun loadProfileInfo() {
        // wait before the user is loaded
        val activeUser = activeUser ?: return
        uiState.value = getProfileInfoFromUser(activeUser)
    }

    fun loadProfileContact() {
        // wait before the user is loaded
        val activeUser = activeUser ?: return
        val contactInfo = getProfileContactFromUser(activeUser)
        // Placeholder rows go only into the posted state, not into activeUser.
        contactInfo.emailAddresses = addNextEmailAddress(contactInfo.emailAddresses)
        contactInfo.telephoneNumbers =
            addNextTelephoneNumber(contactInfo.telephoneNumbers, activeUser.address?.country)
        uiState.value = contactInfo
    }

    fun updateUser() {
        // wait before the user is loaded
        val activeUser = activeUser ?: return
        // wait before networkEid is loaded
        val networkEid = networkEid ?: return

        // Any blank required field stops the save, and the event carries how many fields are
        // blank.
        if (invalidFieldsSet.size > 0) {
            eventsState.value = Event(ProfileEvent.InvalidFieldsMessage(invalidFieldsSet.size))
            return
        }

        val validEmails = getValidEmails(activeUser.emailAddresses)
        // Sizes also differ when emailAddresses is null, but then nothing is found below and
        // saving goes on with an empty list.
        if (validEmails.size != activeUser.emailAddresses?.size) {
            activeUser.emailAddresses
                ?.firstOrNull { it.value.isNotEmpty() && !validEmails.contains(it) }
                ?.let { invalidEmail ->
                    eventsState.value = Event(ProfileEvent.InvalidEmailMessage(invalidEmail.value))
                    return
                }
        }

        val updatedUser =
            activeUser.copy(
                emailAddresses = validEmails,
                telephoneNumbers = getNonEmptyPhones(activeUser.telephoneNumbers?.map {
                    when (it.label) {
                        // INTERNAL numbers are sent without a calling code.
                        INTERNAL -> it.copy(iddCode = null)
                        else -> it
                    }
                })
            ).also {
                // The cleaned copy becomes the working user before the request, so a retry after a
                // failure sends the same data without placeholder rows.
                this.activeUser = it
            }

        uiState.value = ProfileSettingsUiState.Loading(loading = true)

        updateUserProfileUseCase.execute(networkEid, updatedUser)
            .observeOn(uiScheduler)
            .subscribe({
                this.activeUser = it
                setInitialUserState(it)
                eventsState.value = Event(ProfileEvent.NoConnectionMessage(false))
                // Loading is cleared before Updated is posted; uiState keeps only its last value,
                // so a late observer sees only Updated.
                uiState.value = ProfileSettingsUiState.Loading(loading = false)
                uiState.value = ProfileSettingsUiState.Updated
            }, {
                uiState.value = ProfileSettingsUiState.Loading(loading = false)

                if (it is ApiError && it.code == ApiError.Code.NO_CONNECTION) {
                    eventsState.value = Event(ProfileEvent.NoConnectionMessage(true))
                } else {
                    // The no-connection flag is cleared before the error is posted, so the UI can
                    // hide that message first.
                    eventsState.value = Event(ProfileEvent.NoConnectionMessage(false))
                    eventsState.value = Event(ProfileEvent.Error(it))
                }
            })
    }

    fun onRetryClicked() {
        // Runs the same checks again, so a retry is also blocked by blank fields or invalid
        // emails.
        updateUser()
    }

    fun setUserJobTitle(jobTitle: String?) {
        activeUser = activeUser?.copy(jobTitle = jobTitle) ?: return
    }

    fun setUserName(firstName: String, familyName: String) {
        activeUser = activeUser?.copy(name = Name(firstName, familyName)) ?: return
    }

    /**
     * Month is 1-based for LocalDate.of, and an impossible date throws DateTimeException; for
     * example 1990, 3, 7 is stored as "1990-03-07" and shown in the long localized format.
     */
    fun setUserBirthday(year: Int, month: Int, dayOfMonth: Int) {
        // wait before the user is loaded
        val activeUser = activeUser ?: return
        this.activeUser = activeUser.copy(
            birthday = LocalDate.of(year, month, dayOfMonth).format(dateInputFormat)
        )
        loadProfileInfo()
    }

    fun onBirthdayCleared() {
        // wait before the user is loaded
        val activeUser = activeUser ?: return
        this.activeUser = activeUser.copy(birthday = null)
        loadProfileInfo()
    }

    fun setUserLanguages(languages: List<String>) {
        activeUser = activeUser?.copy(languages = languages) ?: return
        loadProfileInfo()
    }

    fun setUserPronoun(selectedPronoun: PronounItemUiModel) {
        val activeUserCopy = activeUser?.copy(
            pronouns = pronounsMapper.uiModelToUserPronouns(selectedPronoun)
        ) ?: return
        activeUser = activeUserCopy

        // The None choice takes its label from a string resource, while the other two take theirs
        // from the model's own text.
        pronounDisplayText = when (selectedPronoun) {
            is PronounItemUiModel.None -> stringProvider.getStringById(R.string.PRONOUNS_DISPLAY_NO_PRONOUN)
            is PronounItemUiModel.Predefined -> selectedPronoun.text
            is PronounItemUiModel.Custom -> selectedPronoun.customText
        }
        loadProfileInfo()
    }

    fun onBirthdayClicked() {
        val activeUser = activeUser ?: return
        activeUser.birthday?.takeIf { it.isNotEmpty() }?.let {
            // A stored birthday not in yyyy-MM-dd form makes LocalDate.parse throw here.
            eventsState.value = Event(ProfileEvent.BirthdayPicker(selectedDate = LocalDate.parse(it, dateInputFormat)))
        } ?: run {
            eventsState.value = Event(ProfileEvent.BirthdayPicker())
        }
    }

    fun onLanguagesClicked() {
        val activeUser = activeUser ?: return
        eventsState.value = Event(ProfileEvent.LanguagePicker(activeUser.languages))
    }

    fun onPronounsClicked() {
        val activeUser = activeUser ?: return
        eventsState.value = Event(ProfileEvent.PronounPicker(activeUser.pronouns))
    }

    fun onCountryClicked() {
        val activeUser = activeUser ?: return
        eventsState.value = Event(ProfileEvent.CountryPicker(activeUser.address?.country))
    }

    fun onPhoneClearedClicked(clearedPhone: UserResponse.TelephoneNumber) {
        val activeUser = activeUser ?: return
        // List.minus removes only the first element equal to the argument, so one of two identical
        // rows stays.
        this.activeUser = activeUser.copy(telephoneNumbers = activeUser.telephoneNumbers?.minus(clearedPhone))
        // Reloading adds a new placeholder row when the list is now empty or ends with a filled
        // row.
        loadProfileContact()
    }

    fun setUserPhones(telephoneNumbers: ArrayList<TelephoneNumber>) {
        activeUser = activeUser?.copy(telephoneNumbers = telephoneNumbers) ?: return
    }

    fun onEmailCleared(clearedEmail: UserResponse.EmailAddress) {
        val activeUser = activeUser ?: return
        this.activeUser = activeUser.copy(emailAddresses = activeUser.emailAddresses?.minus(clearedEmail))
        loadProfileContact()
    }

    fun setUserEmails(emailAddresses: ArrayList<EmailAddress>) {
        activeUser = activeUser?.copy(emailAddresses = emailAddresses) ?: return
    }

    fun setUserCountry(country: String?) {
        // A null country returns from the whole method and leaves the user unchanged. Without an
        // address, a new one is made with empty city and postal code and no lines.
        val activeUser = activeUser?.let {
            if (country == null) return
            val address = it.address?.copy(country = country) ?: Address("", country, arrayListOf(), "")
            it.copy(address = address)
        } ?: return

        this.activeUser = activeUser
        loadProfileContact()

        // This runs after loadProfileContact has posted its state. It changes only the last stored
        // phone, and only when that phone is an empty placeholder row, giving it the calling code
        // of the new country (for example "NL" gives "31"). An empty phone list stays empty.
        this.activeUser = getUserWithUpdatedPhonePlaceholderWithCountry(checkNotNull(this.activeUser), checkNotNull(country))
    }

    fun setUserAddress(
        address: String,
        optionalAddress: String,
        postalCode: String,
        city: String,
        country: String
    ) {
        // The first line is the main address, followed by each line of the optional block.
        activeUser = activeUser?.let {
            val lines = arrayListOf(address)
            val optionalAdrLines = optionalAddressAsList(optionalAddress)
            if (optionalAdrLines.isNotEmpty()) {
                lines.addAll(optionalAdrLines)
            }
            // The country arrives as a display name and is turned back into an ISO code; when the
            // name is unknown, the user's current code is kept, or "" when there is none.
            val countryCode = getCodeForCountry(activeUser!!, country)
            it.copy(address = Address(city, countryCode, lines, postalCode))
        } ?: return
    }

    /**
     * Whitespace alone counts as blank, and each call posts the field's new valid or invalid
     * state.
     */
    fun onCheckInputHasValidValue(fieldId: Int, inputValue: String) {
        val isValid = inputValue.isNotBlank()
        if (!isValid) {
            invalidFieldsSet.add(fieldId)
        } else {
            invalidFieldsSet.remove(fieldId)
        }
        uiState.value = ProfileSettingsUiState.InputErrorStateChanged(fieldId, isValid)
    }

    fun hasUserInfoChanged(): Boolean {
        val currentUser = activeUser ?: return false
        val initialUser = getInitialUserState()

        // Only the fields shown in the UI model count as changes. The pronoun text comes from the
        // same field for both users, so the stored pronouns are compared directly.
        if (getProfileInfoFromUser(currentUser) != getProfileInfoFromUser(initialUser)) return true
        if (gson.toJson(currentUser.pronouns) != gson.toJson(initialUser.pronouns)) return true

        val currentContact = getProfileContactFromUser(currentUser)
        val initialContact = getProfileContactFromUser(initialUser)
        if (currentContact.address != initialContact.address) return true

        // phones and emails count
        if (currentContact.telephoneNumbers?.size != initialContact.telephoneNumbers?.size) return true
        if (currentContact.emailAddresses?.size != initialContact.emailAddresses?.size) return true

        // serialize because content could have changed too
        if (gson.toJson(currentContact.telephoneNumbers) != gson.toJson(initialContact.telephoneNumbers)) return true
        // serialize because content could have changed too
        if (gson.toJson(currentContact.emailAddresses) != gson.toJson(initialContact.emailAddresses)) return true

        return false
    }

    /**
     * Adds no placeholder rows, so hasUserInfoChanged compares the stored lists as they are.
     */
    private fun getProfileContactFromUser(user: UserResponse): ProfileSettingsUiState.ContactInfo {
        return ProfileSettingsUiState.ContactInfo(
            address = getAddressInfo(user),
            telephoneNumbers = user.telephoneNumbers,
            emailAddresses = user.emailAddresses
        )
    }

    /**
     * A missing first name becomes "" while the other fields stay nullable.
     */
    private fun getProfileInfoFromUser(user: UserResponse): ProfileSettingsUiState.ProfileInfo {
        return ProfileSettingsUiState.ProfileInfo(
            firstName = user.name?.firstName ?: "",
            familyName = user.name?.familyName,
            jobTitle = user.jobTitle,
            birthday = getBirthday(user),
            languages = getLanguages(user),
            pronouns = pronounDisplayText
        )
    }

    private fun getCodeForCountry(user: UserResponse, country: String): String {
        if (countryCodeMap == null) {
            createCountryCodeMap()
        }
        // The lookup is case-insensitive because both the keys and the query are lower-cased with
        // Locale.US.
        return countryCodeMap?.get(country.lowercase(Locale.US)) ?: user.address?.country ?: ""
    }

    private fun createCountryCodeMap() {
        countryCodeMap = hashMapOf<String, String>().apply {
            // Display names come from the default locale, matching the names getAddressInfo shows,
            // so a shown country maps back to its code.
            Locale.getISOCountries().forEach { countryCode ->
                put(Locale("", countryCode).displayCountry.lowercase(Locale.US), countryCode)
            }
        }
    }

    private fun getUserWithUpdatedPhonePlaceholderWithCountry(user: UserResponse, countryCode: String): UserResponse {
        // Unlike getDefaultIddCode, this takes no fallback region; libphonenumber returns 0 for a
        // region it does not know.
        val iddCode = phoneNumberUtil.getCountryCodeForRegion(countryCode)
        val telephoneNumbers = user.telephoneNumbers
        val updatedPhones = telephoneNumbers?.mapIndexed { index, telephoneNumber ->
            if (index == (telephoneNumbers.size - 1) && telephoneNumber.value.isEmpty()) {
                telephoneNumber.copy(iddCode = "$iddCode")
            } else {
                telephoneNumber
            }
        }
        return user.copy(telephoneNumbers = updatedPhones)
    }

    private fun getBirthday(user: UserResponse): String? {
        // Null and empty both mean no birthday, which the UI shows as null.
        return if (user.birthday.isNullOrEmpty()) null
        else LocalDate.parse(user.birthday, dateInputFormat).format(dateOutputFormat)
    }

    private fun getLanguages(user: UserResponse): String? {
        // Each stored language code is turned into a name in the default locale. A null list gives
        // null, while an empty list gives "".
        return user.languages?.joinToString(", ") { Locale(it).displayLanguage }
    }

    private fun addNextEmailAddress(emailAddresses: List<EmailAddress>?): List<EmailAddress> {
        val emails = mutableListOf<EmailAddress>().apply {
            emailAddresses?.let { addAll(it) }
        }
        // A new empty row is added only when the list is empty or its last row is filled, so a
        // list already ending in a blank row is not given a second one.
        if (emails.isEmpty() || emails[emails.size - 1].value.isNotEmpty()) {
            emails += EmailAddress(HOME, "")
        }
        // order by isPrimary -> -1 means desc order
        emails.sortWith { a, b -> a.isPrimary.compareTo(b.isPrimary) * -1 }
        return emails
    }

    private fun addNextTelephoneNumber(phones: List<TelephoneNumber>?, countryCode: String?): List<TelephoneNumber> {
        val mPhones = mutableListOf<TelephoneNumber>().apply {
            phones?.let {
                it.forEach { phone ->
                    if (phone.iddCode == null) {
                        add(phone.copy(iddCode = getDefaultIddCode(countryCode)))
                    } else {
                        add(phone)
                    }
                }
            }
        }
        if (mPhones.isEmpty() || mPhones[mPhones.size - 1].value.isNotEmpty()) {
            val defaultIddCode = getDefaultIddCode(countryCode)
            mPhones += TelephoneNumber(HOME, defaultIddCode, "")
        }
        return mPhones
    }

    private fun getDefaultIddCode(countryCode: String?): String {
        // With no country on the address, the injected locale's country is used, so for example
        // "US" gives "1".
        val actualCountryCode = if (countryCode.isNullOrEmpty()) locale.country else countryCode
        return phoneNumberUtil.getCountryCodeForRegion(actualCountryCode).toString()
    }

    private fun getAddressInfo(user: UserResponse): ProfileSettingsUiState.ContactInfo.AddressInfo {
        val postalCode = user.address?.postalCode
        val city = user.address?.city
        val address = user.address?.lines?.firstOrNull()
        // Every line after the first is joined with a newline after each, then trimmed, so ["A",
        // "B", "C"] gives "B\nC", which optionalAddressAsList splits back into lines.
        val optionalAddress = user.address?.lines
            ?.takeIf { it.size > 1 }
            ?.let { it.subList(1, it.size) }
            ?.joinToString("") { "$it\n" }
            ?.trim()
        val country = user.address?.country
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                val displayCountry = Locale("", it).getDisplayCountry(Locale.getDefault())

                // An empty display name is logged but still returned.
                if (displayCountry.isEmpty()) {
                    Logger.reportWarning(CONTACT_INFO_TAG, "Displaying empty country for code $it")
                }
                displayCountry
            }
            ?: run { locale.displayCountry }
        return ProfileSettingsUiState.ContactInfo.AddressInfo(
            country = country,
            city = city,
            postalCode = postalCode,
            address = address,
            optionalAddress = optionalAddress
        )
    }

    private fun getValidEmails(emails: List<EmailAddress>?): List<EmailAddress> {
        return emails?.filter {
            // Empty values are left out without a pattern check, so updateUser ignores blank
            // placeholder rows.
            it.value.isNotEmpty() && emailPattern.matcher(it.value).matches()
        } ?: emptyList()
    }

    private fun getNonEmptyPhones(phones: List<TelephoneNumber>?): List<TelephoneNumber> {
        return phones?.filter {
            // Only the value is checked, so a row with a calling code but no number is dropped.
            it.value.isNotEmpty()
        } ?: emptyList()
    }

    companion object {
        /**
         * Tag used when logging countries that have no display name.
         */
        private const val CONTACT_INFO_TAG = "CONTACT_INFO"
    }
}
