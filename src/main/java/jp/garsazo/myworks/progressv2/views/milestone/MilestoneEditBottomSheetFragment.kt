package jp.garsazo.myworks.progressv2.views.milestone

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.data.MilestoneRemoteRepository
import jp.garsazo.myworks.progressv2.data.TaskRemoteRepository
import jp.garsazo.myworks.progressv2.databinding.FragmentMilestoneEditBinding
import jp.garsazo.myworks.progressv2.room.AppDatabase
import jp.garsazo.myworks.progressv2.room.repository.MilestoneRoomRepository
import jp.garsazo.myworks.progressv2.room.table.Milestone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MilestoneEditBottomSheetFragment : BottomSheetDialogFragment() {
    private var _binding: FragmentMilestoneEditBinding? = null
    private val binding get() = _binding!!

    private var projectId: String = ""
    private var milestoneId: String? = null
    private var selectedDueDate: Date? = null
    private var loadedMilestone: Milestone? = null
    private var onDismissListener: (() -> Unit)? = null

    private lateinit var viewModel: MilestoneEditViewModel

    companion object {
        private const val ARG_PROJECT_ID = "arg_project_id"
        private const val ARG_MILESTONE_ID = "arg_milestone_id"

        fun newInstance(
            projectId: String,
            milestoneId: String? = null
        ): MilestoneEditBottomSheetFragment {
            return MilestoneEditBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PROJECT_ID, projectId)
                    // The milestone id key is omitted rather than stored as null, so the fragment
                    // reads its absence as create mode.
                    if (milestoneId != null) {
                        putString(ARG_MILESTONE_ID, milestoneId)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMilestoneEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing or blank project id closes the sheet before any view model or listener is set
        // up; the early return keeps the rest of setup from running.
        projectId = arguments?.getString(ARG_PROJECT_ID)?.takeIf { it.isNotBlank() } ?: run {
            dismiss()
            return
        }
        milestoneId = arguments?.getString(ARG_MILESTONE_ID)

        viewModel = ViewModelProvider(this)[MilestoneEditViewModel::class.java]
        viewModel.init(
            MilestoneRoomRepository.getInstance(AppDatabase.getInstance(requireContext())),
            MilestoneRemoteRepository(),
            TaskRemoteRepository()
        )

        // Edit mode is decided only by whether a milestone id was passed, so newInstance without
        // one always opens the create form.
        val isEditMode = milestoneId != null
        setupTitle(isEditMode)
        setupSaveButton()
        setupDueDateRow()
        setupDeleteButton(isEditMode)

        binding.cancelButton.setOnClickListener { dismiss() }

        observeViewModel()

        if (isEditMode) {
            loadMilestoneData()
        }
    }

    private fun setupTitle(isEditMode: Boolean) {
        binding.titleText.setText(
            if (isEditMode) R.string.milestone_edit else R.string.milestone_new
        )
    }

    private fun setupSaveButton() {
        binding.nameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.saveButton.isEnabled = !s.isNullOrBlank()
            }
        })

        binding.saveButton.setOnClickListener {
            // Blank or whitespace-only names never reach the view model; this re-check guards the
            // click even if the button state and text diverge, since the watcher only runs on text
            // changes.
            val name = binding.nameEditText.text?.toString()?.trim() ?: return@setOnClickListener
            if (name.isBlank()) return@setOnClickListener
            // An empty or whitespace-only description is saved as null rather than an empty
            // string.
            val description =
                binding.descriptionEditText.text?.toString()?.trim()?.takeIf { it.isNotBlank() }

            if (milestoneId != null) {
                // In edit mode a save before the async load finishes is ignored, so an edit never
                // creates a new milestone and never overwrites fields with an unloaded copy.
                val milestone = loadedMilestone ?: return@setOnClickListener
                // copy keeps the id, project and any other stored fields, replacing only the
                // edited ones and stamping a fresh updateDate.
                viewModel.update(
                    milestone.copy(
                        name = name,
                        description = description,
                        dueDate = selectedDueDate,
                        updateDate = Date()
                    )
                )
            } else {
                viewModel.add(projectId, name, description, selectedDueDate)
            }
        }
    }

    private fun setupDueDateRow() {
        binding.dueDateRow.setOnClickListener {
            val calendar = Calendar.getInstance()
            // The picker opens on the current due date when one is set, otherwise on today.
            selectedDueDate?.let { calendar.time = it }
            DatePickerDialog(
                requireContext(),
                { _, year, month, dayOfMonth ->
                    val cal = Calendar.getInstance()
                    // Time of day is zeroed so the stored due date is local midnight of the picked
                    // day, e.g. picking March 5 gives 00:00:00.000 of that date in the device time
                    // zone.
                    cal.set(year, month, dayOfMonth, 0, 0, 0)
                    cal.set(Calendar.MILLISECOND, 0)
                    selectedDueDate = cal.time
                    val formatter = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
                    binding.dueDateText.setText(formatter.format(selectedDueDate!!))
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }

    private fun setupDeleteButton(isEditMode: Boolean) {
        if (isEditMode) {
            binding.deleteButton.visibility = View.VISIBLE
            binding.deleteButton.setOnClickListener {
                com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext())
                    .setMessage(R.string.milestone_delete_confirm)
                    .setPositiveButton(R.string.delete) { _, _ ->
                        viewModel.delete(milestoneId!!, projectId)
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
        } else {
            binding.deleteButton.visibility = View.GONE
        }
    }

    private fun loadMilestoneData() {
        // Launched on the view lifecycle so the binding access after the IO read is cancelled if
        // the view is destroyed first; a milestone that is not found leaves the form empty and
        // saving disabled.
        viewLifecycleOwner.lifecycleScope.launch {
            val milestone = withContext(Dispatchers.IO) {
                MilestoneRoomRepository.getInstance(AppDatabase.getInstance(requireContext()))
                    .getById(milestoneId!!)
            } ?: return@launch
            loadedMilestone = milestone

            binding.nameEditText.setText(milestone.name)
            binding.descriptionEditText.setText(milestone.description)
            if (milestone.dueDate != null) {
                selectedDueDate = milestone.dueDate
                val formatter = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
                binding.dueDateText.setText(formatter.format(milestone.dueDate!!))
            }
            // setText above fires the text watcher, but the save state is set explicitly from the
            // loaded name as well.
            binding.saveButton.isEnabled = !milestone.name.isNullOrBlank()
        }
    }

    private fun observeViewModel() {
        // Only a successful result closes the sheet; a false result leaves the form open for
        // another try.
        viewModel.saveResult.observe(viewLifecycleOwner) { success ->
            if (success) dismiss()
        }
        viewModel.deleteResult.observe(viewLifecycleOwner) { success ->
            if (success) dismiss()
        }
    }

    /**
     * The external listener runs on every dismissal, whether from save, delete, cancel or swiping
     * the sheet away.
     */
    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }

    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no view references after the view is gone; binding must
        // not be read after this point.
        _binding = null
    }
}
