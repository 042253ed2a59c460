package work.constraints

import androidx.work.Logger
import tracker.ConstraintKind
import tracker.ConstraintsTracker

/** 约束跟踪 Worker 使用的日志标签。 */
val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

internal fun ConstraintsTracker.isNetworkConstrained() = isFirstStateMatched()
internal fun ConstraintsTracker.isStorageConstrained() = isSecondStateMatched()

/**
 * True only when the tracker matches the first state; storage uses the second.
 */
private fun ConstraintsTracker.isFirstStateMatched() = matches(ConstraintKind.NETWORK)
private fun ConstraintsTracker.isSecondStateMatched() = matches(ConstraintKind.STORAGE)
