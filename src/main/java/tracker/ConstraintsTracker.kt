package tracker

/** The constraint kinds a [ConstraintsTracker] answers for. */
enum class ConstraintKind { NETWORK, STORAGE }

/** Tells whether a constraint of the given kind currently holds. */
fun interface ConstraintsTracker {
    fun matches(kind: ConstraintKind): Boolean
}
