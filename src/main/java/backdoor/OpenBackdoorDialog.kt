package backdoor

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding3.OpenDoorBinding
import app.res.ids.StyleRes
import app.util.TouchScaleUtils
import com.galralor.tellato.activity.BackDoorActivity

/**
 * Entry to the hidden developer settings, opened from the main screen after several quick clicks.
 * The user types into the input field and confirms; confirming opens [BackDoorActivity].
 * The code that the input would be checked against is not part of this source tree.
 */
class OpenBackdoorDialog : DialogFragment() {
    private var binding: OpenDoorBinding? = null

    override fun getTheme(): Int {
        return StyleRes.CustomDialogTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = OpenDoorBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            TouchScaleUtils.addScaleEffect(openDoorConfirmBtn)
            openDoorConfirmBtn.setOnClickListener {
                startActivity(Intent(requireContext(), BackDoorActivity::class.java))
                dismiss()
            }
            openDoorDialogEt.requestFocus()
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
