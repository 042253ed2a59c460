package app.fragment.image

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.galralor.tellato.R

/** One page of an image-ad pager: shows the image at its url; a click goes to the host activity. */
class ImageFragment : Fragment() {

    /** Implemented by the host activity to handle a click on the page at [position]. */
    interface OnImageClickListener {
        fun onImageClick(position: Int)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val position = requireArguments().getInt(ARG_POSITION)
        val imageView = view.findViewById<ImageView>(R.id.imageView)!!
        Glide.with(this).load(requireArguments().getString(ARG_URL)).into(imageView)
        imageView.setOnClickListener { (activity as? OnImageClickListener)?.onImageClick(position) }
    }

    companion object {
        private const val ARG_URL = "image_url"
        private const val ARG_POSITION = "image_position"

        @JvmStatic
        fun newInstance(url: String, position: Int) = ImageFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_URL, url)
                putInt(ARG_POSITION, position)
            }
        }
    }
}
