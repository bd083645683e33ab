package jp.garsazo.myworks.progressv2.views.subtask

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.databinding.ActivitySubTaskBinding
import jp.garsazo.myworks.progressv2.model.SubTaskModel
import jp.garsazo.myworks.progressv2.utility.FirebaseAnalyticsUtil
import jp.garsazo.myworks.progressv2.utility.Util
import jp.garsazo.myworks.progressv2.views.base.BaseActivity

class SubTaskActivity : BaseActivity(), View.OnClickListener, SubTaskRecyclerAdapter.SubTaskRecyclerAdapterListener {

    private lateinit var binding: ActivitySubTaskBinding
    internal lateinit var viewModel: SubTaskViewModel
    internal lateinit var mSortText: String
    private lateinit var mProjectId: String
    internal lateinit var mTaskId: String
    internal var isSettingItemSort = false

    private var mChildSortPref: SharedPreferences? = null
    internal lateinit var mSubTaskRecyclerAdapter: SubTaskRecyclerAdapter
    internal val handler = Handler()

    private var mSubTaskNameInputDialog: AlertDialog? = null
    private var subTaskNameInputLayout: TextInputLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content transitions must be requested before setContentView on the next line, or the
        // window rejects the feature and supportFinishAfterTransition has no transition to
        // reverse.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_sub_task)
        viewModel = ViewModelProviders.of(this).get(SubTaskViewModel::class.java)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        intent.run {
            mProjectId = getStringExtra("projectId")!!
            mTaskId = getStringExtra("taskId")!!
        }
        viewModel.init(mProjectId, mTaskId)

        // Each view starts slightly low and transparent, then rises by the same offset over 300
        // ms, ending at y = 0.
        with(binding.txtToolBarBigTitle) {
            alpha = 0f
            y = 5f
            ViewCompat.animate(this).alpha(1f).translationYBy(-5f).setDuration(300).setInterpolator(LinearInterpolator()).start()
        }
        with(binding.txtToolBarTitle) {
            alpha = 0f
            y = 3f
            ViewCompat.animate(this).alpha(1f).translationYBy(-3f).setDuration(300).setInterpolator(LinearInterpolator()).start()
        }
        with(binding.subTaskListView) {
            alpha = 0f
            y = 5f
            ViewCompat.animate(this).alpha(1f).translationYBy(-5f).setDuration(300).setInterpolator(LinearInterpolator()).start()
        }

        findViewById<ImageView>(R.id.btnBack).setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.btnAdd).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnSort).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnMore).setOnClickListener(this)

        mSubTaskRecyclerAdapter = SubTaskRecyclerAdapter(this, this)
        with(binding.subTaskListView) {
            layoutManager = LinearLayoutManager(this@SubTaskActivity)

            // アイテム変更時のアニメーションを無効にする
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            // A fresh LinearLayoutManager is built only to read its default orientation
            // (vertical), matching the one set above.
            addItemDecoration(DividerItemDecoration(this@SubTaskActivity, LinearLayoutManager(this@SubTaskActivity).orientation))
            adapter = mSubTaskRecyclerAdapter
        }

        ItemTouchHelper(SubTaskItemTouchCallback(this)).attachToRecyclerView(binding.subTaskListView)

        initObserve()

        // In night mode the empty-list image is hidden.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            binding.imgEmpty.visibility = View.GONE
        }
    }

    private fun initObserve() {
        viewModel.accessResult.observe(this, SubTaskAccessObserver(this))
    }

    override fun onResume() {
        super.onResume()

        updateUI()
    }

    internal fun updateUI() {
        //ソート用の設定値の取得
        mChildSortPref = getSharedPreferences(mTaskId, Context.MODE_PRIVATE)
        // Sort order is stored per task, since the preferences file is named by mTaskId; it
        // defaults to "custom" when nothing has been saved yet.
        mSortText = mChildSortPref?.getString("mSortText", "custom") ?: "custom"

        //プロジェクト情報を取得する
        viewModel.fetchProjectData()

        //タスク情報を取得する
        viewModel.fetchTaskData()

        //リストをセットする
        viewModel.fetchSubTaskList(mSortText )
    }

    //タスク追加の処理
    private fun showInputDialog() {
        // The layout's context is themed with the outlined style; the EditText is built with that
        // context so it takes the same box styling.
        subTaskNameInputLayout = TextInputLayout(ContextThemeWrapper(this, R.style.Widget_MaterialComponents_TextInputLayout_OutlinedBox))

        val linkedContext = subTaskNameInputLayout?.context ?: return
        val nameEditText = createEditText(linkedContext)
        val editTextParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

        subTaskNameInputLayout?.run {
            addView(nameEditText, editTextParams)
            setPadding(
                    this@SubTaskActivity.resources.getDimensionPixelSize(R.dimen.padding_16),
                    this@SubTaskActivity.resources.getDimensionPixelSize(R.dimen.padding_16),
                    this@SubTaskActivity.resources.getDimensionPixelSize(R.dimen.padding_16),
                    this@SubTaskActivity.resources.getDimensionPixelSize(R.dimen.padding_16)
            )
            boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_OUTLINE

            mSubTaskNameInputDialog = AlertDialog.Builder(this@SubTaskActivity)
                    .setTitle(getString(R.string.add_task))
                    .setView(this)
                    .setPositiveButton("OK") { _, _ ->
                        doneEnterSubTaskName()
                    }
                    .setNegativeButton(getString(R.string.cancel), CancelDialogClickListener())
                    .show()

            // Focus must come after show(), or the field is not yet attached and the keyboard has
            // nothing to target.
            nameEditText.requestFocus()
            Util.showKeyBoard(this@SubTaskActivity, nameEditText)
        }
    }

    private fun doneEnterSubTaskName() {
        // Shared by the OK button and the IME "Go" action; an empty name adds nothing but still
        // clears the field and dismisses the dialog.
        if (subTaskNameInputLayout != null && subTaskNameInputLayout?.editText != null) {
            val textStr = subTaskNameInputLayout?.editText?.text.toString()
            if (textStr.isNotEmpty()) {
                viewModel.addSubTask(textStr)
            }
            subTaskNameInputLayout?.editText?.setText("")
            mSubTaskNameInputDialog?.run {
                if (isShowing) {
                    dismiss()
                }
            }
            FirebaseAnalyticsUtil.sendBasicEvent(this, "create_sub_task")
        }
    }

    private fun createEditText(linkedContext: Context): EditText {
        val editTextView = TextInputEditText(linkedContext)
        editTextView.isFocusable = true
        editTextView.isFocusableInTouchMode = true
        editTextView.isEnabled = true
        editTextView.imeOptions = EditorInfo.IME_ACTION_GO
        editTextView.inputType = InputType.TYPE_CLASS_TEXT

        editTextView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                doneEnterSubTaskName()
            }
            // Returning false leaves the IME free to handle the action as usual after the dialog
            // is dismissed.
            false
        }
        return editTextView
    }

    private fun backIntent() {
        supportFinishAfterTransition()
    }

    /**
     * バックキーを押したときに画面を閉じるようにフックする
     * @param event event
     * @return boolean
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only ACTION_DOWN is consumed, so the matching ACTION_UP from the same back press reaches
        // super unhandled.
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                backIntent()
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnBack -> backIntent()

            R.id.btnAdd -> {
                //タスクの追加
                showInputDialog()
            }

            R.id.btnSort -> {
                val popupMenu = PopupMenu(this, v)
                popupMenu.menuInflater.inflate(R.menu.subtask_sort_pop, popupMenu.menu)
                popupMenu.show()
                popupMenu.setOnMenuItemClickListener { item ->
                    mSortText = when (item.itemId) {
                        R.id.sortOld -> "_id asc"
                        R.id.sortNew -> "_id desc"
                        R.id.sortAchieve -> "achieve asc"
                        else -> "custom"
                    }

                    // mChildSortPref is only set in updateUI, which onResume always runs before a
                    // click can reach here, so the saved order reaches the same per-task file.
                    val editor = mChildSortPref?.edit()
                    editor?.putString("mSortText", mSortText)
                    editor?.apply()

                    // updateUI reads the order back from preferences; apply() has already updated
                    // the in-memory copy, so the new value is seen even before it is written to
                    // disk.
                    updateUI()
                    true
                }
            }

            R.id.btnMore -> {
                // The task menu needs the loaded name; until the ViewModel supplies it, the tap
                // does nothing.
                val taskName = viewModel.taskName.value ?: return
                val popupMenu = PopupMenu(this, v)
                popupMenu.menuInflater.inflate(R.menu.taskpop, popupMenu.menu)
                popupMenu.show()
                popupMenu.setOnMenuItemClickListener(TaskMenuItemClickListener(this, taskName))
            }

            else -> {}
        }
    }

    override fun onCircleClick(v: View, item: SubTaskModel, position: Int) {
        val id = item.id ?: return
        // Toggles between the two ends of the range: 100 becomes 0, and any other value, including
        // partial progress such as 40, becomes 100.
        viewModel.updateAchieve(id, if(item.achieve == 100) 0 else 100)
    }

    override fun onLongClick(v: View, item: SubTaskModel, position: Int) {
        // Drag reordering only makes sense when the list shows its stored order, so other sort
        // modes just get this hint.
        if (mSortText != "custom") {
            Toast.makeText(this, R.string.toast_msg_rearranging_only_custom_order, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onItemClick(v: View, item: SubTaskModel, position: Int) {

    }

    companion object {
        const val REFRESH_DELAY_TIME = 30L

        fun newIntent(context: Context, projectId: String?, taskId: String?): Intent =
            Intent(context, SubTaskActivity::class.java).putExtra("projectId", projectId).putExtra("taskId", taskId)
    }

}
