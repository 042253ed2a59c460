package app.fragment.image

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.galralor.tellato.R

/** One page of the exit-ad pager: the ad image with its text below; a click goes to the host activity. */
class ExitAdsFragment : Fragment() {

    /** Implemented by the host activity to handle a click on the page at [position]. */
    interface OnImageClickListener {
        fun onImageClick(position: Int)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_exit_ads, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val position = args.getInt(ARG_POSITION)
        val imageView = view.findViewById<ImageView>(R.id.dialogExitAdsIv)!!
        Glide.with(this).load(args.getString(ARG_URL)).into(imageView)
        view.findViewById<TextView>(R.id.dialogExitAdsTv)!!.text = args.getString(ARG_TEXT)
        imageView.setOnClickListener { (activity as? OnImageClickListener)?.onImageClick(position) }
    }

    companion object {
        private const val ARG_URL = "image_url"
        private const val ARG_TEXT = "image_text"
        private const val ARG_POSITION = "image_position"

        @JvmStatic
        fun newInstance(url: String, text: String, position: Int) = ExitAdsFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_URL, url)
                putString(ARG_TEXT, text)
                putInt(ARG_POSITION, position)
            }
        }
    }
}
