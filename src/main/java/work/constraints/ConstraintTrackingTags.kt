package work.constraints

import androidx.work.Logger
import tracker.ConstraintKind
import tracker.ConstraintsTracker

/** 约束跟踪 Worker 使用的日志标签。 */
val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

internal fun ConstraintsTracker.isNetworkConstrained() = isNetworkMatched()
internal fun ConstraintsTracker.isStorageConstrained() = isStorageMatched()

/**
 * True only when the tracker matches the network constraint; isStorageMatched does the same for storage.
 */
private fun ConstraintsTracker.isNetworkMatched() = matches(ConstraintKind.NETWORK)
private fun ConstraintsTracker.isStorageMatched() = matches(ConstraintKind.STORAGE)
