package work.constraints

import androidx.work.Logger
import androidx.work.p_2

import tracker.ConstraintsTracker

/** 约束跟踪 Worker 使用的日志标签。 */
val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

internal fun ConstraintsTracker.isNetworkConstrained() = isFirstStateMatched()
internal fun ConstraintsTracker.isStorageConstrained() = isSecondStateMatched()

/**
 * True only when the tracker matches the first state; storage uses the second.
 */
private fun ConstraintsTracker.isFirstStateMatched() = matches(p_2.a_2.a())
private fun ConstraintsTracker.isSecondStateMatched() = matches(p_2.a_2.b())
