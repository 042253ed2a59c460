package view.pooling

import android.view.View
import android.view.ViewGroup

import androidx.core.view.allViews
import androidx.core.view.children
import androidx.customview.poolingcontainer.R

private val POOLING_CONTAINER_LISTENER_HOLDER_TAG = R.id.pooling_container_listener_holder_tag
private val IS_POOLING_CONTAINER_TAG = R.id.is_pooling_container_tag

/**
 * 调用此视图子树中每个 [View] 的池化容器标签监听器。
 */
fun View.callPoolingContainerListeners() {
    for (childView in allViews) {
        // Looking up the tag also attaches an empty holder to any view that had none.
        getPoolingContainerTag(childView).callListeners()
    }
}

/**
 * 调用此容器内每个 [View] 的池化容器标签监听器。
 */
fun ViewGroup.callPoolingContainerOnReleaseForChildren() {
    for (childView in children) {
        getPoolingContainerTag(childView).callListeners()
    }
}

/** 返回给定 [View] 的 [PoolingContainerTag] */
fun getPoolingContainerTag(view: View): PoolingContainerTag {
    // If we retrieved the tag, there is the tag holding the listeners, return it!
    (view.getTag(POOLING_CONTAINER_LISTENER_HOLDER_TAG) as PoolingContainerTag?)?.let {
        return it
    }

    // We need to create this tag holder, and save it for future lookups.
    val poolingContainerTag = PoolingContainerTag()
    // Storing the new holder makes later calls return this same instance, so listeners added
    // through it are kept.
    view.setTag(POOLING_CONTAINER_LISTENER_HOLDER_TAG, poolingContainerTag)

    return poolingContainerTag
}

/** 标记给定视图是否为池化容器。 */
fun View.setPoolingContainer(isContainer: Boolean) {
    setTag(IS_POOLING_CONTAINER_TAG, isContainer)
}
