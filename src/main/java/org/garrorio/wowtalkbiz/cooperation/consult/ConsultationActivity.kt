/*
 * Runs a two-step consultation form: an editable input screen with a title and a description, and
 * a read-only confirmation screen that submits the request. The isSubmitted flag records which
 * screen is showing. showConsultView and showEditView flip every affected view together, and
 * onClick uses the flag to decide whether back, right and create move between screens, finish, or
 * submit. Submitting posts a DelayedAction to the UI thread, opens the MessageBox wait dialog,
 * then runs DispatchRunnable15 on the shared executor. A ContentObserver registered in onCreate
 * and unregistered in onDestroy forwards preference changes to ActivityActionRunnable on the UI
 * thread.
 */
package org.garrorio.wowtalkbiz.cooperation.consult

import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.ActivityActionRunnable
import unnamed.DispatchRunnable15
import unnamed.CharCountBinding
import unnamed.ConsultationActivityBinding
import unnamed.ConsultationTextWatcher
import unnamed.DelayedAction
import unnamed.MessageBox
import unnamed.SearchTextWatcher
import unnamed.ThreadPools
import unnamed.TitleBarLayoutBinding
import unnamed.ViewTextHelper

class ConsultationActivity : BaseActivity(), View.OnClickListener {

    companion object {
        // 필수 항목 label 에 빨간 *(애스터리스크) 삽입
        fun markRequiredLabel(text: String): SpannableStringBuilder {
            // The marker is prepended as "* ", so the asterisk sits at index 0. The span covers
            // [0, 1), which colours only the asterisk red. For example, "Title" becomes "* Title",
            // and the space and label keep their default colour.
            val result = SpannableStringBuilder("* $text")
            val start = 0
            val end = start + 1
            result.setSpan(ForegroundColorSpan(Color.RED), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            return result
        }
    }


    /**
     * Assigned in onCreate; reading it or any other lateinit view field before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: ConsultationActivityBinding

    // include 된 레이아웃의 binding 과 자주 쓰는 View 들
    private lateinit var mTitleBarBinding: TitleBarLayoutBinding
    private lateinit var mTitleCharCountBinding: CharCountBinding
    private lateinit var mDescriptionCharCountBinding: CharCountBinding
    private lateinit var mClearBtn: ImageButton
    lateinit var backToEditBtn: Button
    lateinit var createBtn: Button

    lateinit var context: Context
    private var account: AppPreferences? = null
    var presenter: MessageBox? = null

    /**
     * Only the title uses this limit; the description limit of 2000 is written literally in both
     * the hint and its counter, so those two must change together.
     */
    private val maxTitleLength = 30

    // true 이면 컨설팅(입력) 화면, false 이면 확인 화면
    var isSubmitted = true

    /**
     * Both flags start true, so the updateTitleAction call in onCreate leaves the right button
     * disabled. They are public, and nothing in this class sets them after that.
     */
    var titleEmpty = true
    var descriptionEmpty = true


    // dummy_server_on_off 값 변화를 감지하는 Observer
    private val observer = object: ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            runOnUiThread(ActivityActionRunnable(this@ConsultationActivity))
        }
    }

    // 텍스트의 ● 자리에 보안 아이콘을 이미지 스팬으로 넣어주는 함수
    fun addSecurityIcons(text: String): SpannableStringBuilder {
        val spannableText = SpannableStringBuilder(text)
        val length = text.length

        // A new ImageSpan is created for each ● because setting the same span object again would
        // move it rather than add a second one. Each span covers [i, i+1) and replaces exactly
        // that character; for "a●b" the icon spans index 1 to 2.
        for (i in 0 until length) {
            // 문자열에 ● 가 있는 경우, 해당 위치에 보안 아이콘을 이미지 스팬으로 삽입
            if (text[i].toString() == "●") {
                val icon = ImageSpan(this, R.drawable.icon_security_gesture_smallblue,
                    ImageSpan.ALIGN_BASELINE)
                spannableText.setSpan(icon, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        return spannableText
    }

    // 액션바 오른쪽 버튼 활성화 함수
    fun setTitleActionEnabled(enabled: Boolean) {
        // Text colour and enabled state are always changed together, so a grey button is never
        // clickable and a blue one always is.
        if (enabled) {
            (mTitleBarBinding.rightBtn as TextView).setTextColor(context.getResources().getColor(R.color.blue))
            mTitleBarBinding.rightBtn.setEnabled(true)
        } else {
            (mTitleBarBinding.rightBtn as TextView).setTextColor(context.getResources().getColor(R.color.gray))
            mTitleBarBinding.rightBtn.setEnabled(false)
        }
    }

    // 액션바 오른쪽 버튼의 상태는 title 과 description 텍스트값이 모두 비어있지 않은 경우에만 활성화되도록 처리
    fun updateTitleAction() {
        if (!descriptionEmpty && !titleEmpty) {
            setTitleActionEnabled(true)
        } else {
            setTitleActionEnabled(false)
        }
    }

    // 컨설팅 화면으로 전환
    fun showConsultView() {
        mBinding.consultTitleEt.setEnabled(true)
        mBinding.consultDetailEt.setEnabled(true)
        mBinding.btnView.setVisibility(View.GONE)

        isSubmitted = true // submitted 상태 변경

        mBinding.consultTitleTv.setText(markRequiredLabel(getString(R.string.consult_desk_title)))
        mBinding.consultDetailTv.setText(markRequiredLabel(getString(R.string.consult_desk_description_title)))
        mBinding.titleCounter.setVisibility(View.VISIBLE)
        mBinding.descriptionCounter.setVisibility(View.VISIBLE)
        // The resource is formatted with two ● placeholders first, then read back as a plain
        // string and re-set with icon spans. The icons are therefore rebuilt from the formatted
        // text on every switch.
        mBinding.consultInfo.setText(getString(R.string.consult_desk_rule_describe, "●", "●"))
        mBinding.consultInfo.setText(addSecurityIcons(mBinding.consultInfo.getText().toString()))

        mTitleBarBinding.rightBtn.setVisibility(View.VISIBLE)

        // The clear button is shown again only if a title is already typed; showEditView always
        // hides it.
        if (mBinding.consultTitleEt.length() > 0) {
            mClearBtn.setVisibility(View.VISIBLE)
        }

        (mTitleBarBinding.titleText as TextView).setText(getString(R.string.consult_desk_consult)) // 타이틀바 텍스트 변경
    }


    // 확인 화면으로 전환
    fun showEditView() {
        mBinding.consultTitleEt.setEnabled(false)
        mBinding.consultDetailEt.setEnabled(false)
        mBinding.btnView.setVisibility(View.VISIBLE)

        isSubmitted = false // submitted 상태 변경

        mClearBtn.setVisibility(View.GONE)

        mBinding.consultTitleTv.setText(getString(R.string.consult_desk_title))
        mBinding.consultDetailTv.setText(getString(R.string.consult_desk_description_title))
        mBinding.titleCounter.setVisibility(View.GONE)
        mBinding.descriptionCounter.setVisibility(View.GONE)

        // The confirmation text uses a different format string with three ● placeholders, and
        // addSecurityIcons turns each of them into an icon.
        mBinding.consultInfo.setText(getString(R.string.consult_desk_rule_describe_2, "●", "●", "●"))
        mBinding.consultInfo.setText(addSecurityIcons(mBinding.consultInfo.getText().toString()))

        mTitleBarBinding.rightBtn.visibility = View.GONE

        (mTitleBarBinding.titleText as TextView).setText(getString(R.string.consult_desk_btn_confirm)) // 타이틀바 텍스트 변경
    }

    fun finishOnServerError() {
        // Throws NullPointerException if called before onCreate has set account. It is otherwise
        // used only as a guard; the flag itself is read statically.
        account!!
        // When the flag is false, the activity finishes with result code 12 and err_500_toast set
        // to true. When the flag is true, the call does nothing.
        if (!AppPreferences.isConsultFlag()) {
            val intent = Intent()
            val dataName = "err_500_toast"
            intent.putExtra(dataName, true)
            setResult(12, intent)
            finish()
        }
    }

    override fun onClick(view: View?) {
        val itemId = view?.id

        // Back finishes the activity from the input screen but only returns to the input screen
        // from the confirmation screen.
        if (itemId != null && itemId == R.id.title_back_btn) {
            // submitted 상태이면 Activity 를 종료하고, 아니면 컨설팅 화면으로 돌아간다
            if (isSubmitted) {
                finish()
            } else {
                showConsultView()
            }
        } else if (itemId != null && itemId == R.id.consult_info) { // 키보드 내리기
            ViewTextHelper.hideKeyboardFromView(view)
        } else if (itemId != null && itemId == R.id.title_right_1_btn) {
            // 확인 화면이면 요청을 보내고, 컨설팅 화면이면 확인 화면으로 전환
            if (!isSubmitted) {
                // The order is: UI-thread action first, then the wait dialog, then the background
                // dispatch. The consult_create branch below repeats these three steps exactly, so
                // both must be edited together. presenter!! throws if onCreate has not run.
                runOnUiThread(DelayedAction(this, false))
                presenter!!.showWaitDialog() // 응답을 기다리는 동안에 프로그레스 다이얼로그 출력
                ThreadPools.defaultExecutor.execute(DispatchRunnable15(this, 6))
            } else {
                showEditView()
            }
        } else if (itemId != null && itemId == R.id.consult_back_to_edit_btn) {
            // 확인 화면에서 돌아가기 버튼을 누르면 컨설팅 화면으로 전환
            showConsultView()
        } else if (itemId != null && itemId == R.id.field_clear_btn) { // 제목 입력 지우기
            // getText() is force-unwrapped; clearing also resets the divider to its neutral
            // colour.
            val editable = mBinding.consultTitleEt.getText()!!
            editable.clear()
            mBinding.titleDivider.setBackgroundColor(context.getResources().getColor(R.color.divider_color))
        } else if (itemId != null && itemId == R.id.consult_create) {
            // 확인 화면이면 요청을 보내고, 컨설팅 화면이면 확인 화면으로 전환
            if (!isSubmitted) {
                runOnUiThread(DelayedAction(this, false))
                presenter!!.showWaitDialog() // 응답을 기다리는 동안에 프로그레스 다이얼로그 출력
                ThreadPools.defaultExecutor.execute(DispatchRunnable15(this, 6))
            } else {
                showEditView()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is inflated with no parent, and its root becomes the content view.
        mBinding = ConsultationActivityBinding.bind(layoutInflater.inflate(R.layout.activity_consultation, null, false))
        setContentView(mBinding.root)

        // include 된 레이아웃의 binding 과 자주 쓰는 View 들
        mTitleBarBinding = mBinding.titleBarLayout
        mTitleCharCountBinding = mBinding.titleCount
        mDescriptionCharCountBinding = mBinding.descriptionCount
        mClearBtn = mBinding.fieldClearBtn
        backToEditBtn = mBinding.consultBackToEditBtn
        createBtn = mBinding.consultCreate


        // The application context, not the activity, is kept; setTitleActionEnabled and the clear
        // handler read colours through it.
        context = applicationContext
        account = AppPreferences.getInstance(context)
        ChatDatabase.getInstance(context)
        presenter = MessageBox(this)


        // 액션바 설정
        (mTitleBarBinding.titleText as TextView).setText(context.getString(R.string.title_consult_desk_tab)) // 앱바 텍스트 설정
        findViewById<View>(R.id.title_back_btn)!!.setOnClickListener(this)

        mBinding.consultInfo.setOnClickListener(this)
        mBinding.consultBackToEditBtn.setOnClickListener(this)
        mClearBtn.setOnClickListener(this)
        mBinding.consultCreate.setOnClickListener(this)

        // 액션바 오른쪽 버튼 텍스트와 OnClickListener 설정
        (mTitleBarBinding.rightBtn as TextView).setText(getString(R.string.btn_ok))
        mTitleBarBinding.rightBtn.setOnClickListener(this)

        // 메시지 글자수 제한 설정
        mBinding.consultDetailEt.setHint(getString(R.string.consult_desk_description_hint, 2000))
        // Each field gets its own counter view, with a range of 0 up to its maximum length.
        ViewTextHelper.setupLengthCounter(
            mBinding.consultTitleEt,
            this,
            0,
            maxTitleLength,
            mTitleCharCountBinding.helper as TextView
        )
        ViewTextHelper.setupLengthCounter(
            mBinding.consultDetailEt,
            this,
            0,
            2000,
            mDescriptionCharCountBinding.helper as TextView
        )

        // 두개의 에딧텍스트뷰에 textwatcher가 필요하기 때문에 각자 하나씩 만들었다
        // 제목 입력부분을 받는 TextWatcher
        val contentsWatcher = SearchTextWatcher(this, 0)
        // Each EditText gets its own watcher instance, constructed with this activity.
        mBinding.consultTitleEt.addTextChangedListener(contentsWatcher)

        // 상세내용 입력부분을 받는 TextWatcher
        val descripstionTextWatcher = ConsultationTextWatcher(this, 0)
        mBinding.consultDetailEt.addTextChangedListener(descripstionTextWatcher)


        // showConsultView sets isSubmitted to true and the required-field labels;
        // updateTitleAction then applies the initial disabled state.
        showConsultView()
        updateTitleAction()

        // dummy_server_on_off 값 변화를 감지하는 Observer 등록
        ChatDatabase.registerObserver("dummy_server_on_off", null, observer)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Observer 해제
        ChatDatabase.unregisterObserver(observer)
    }
}
