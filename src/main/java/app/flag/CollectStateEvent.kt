package app.flag

/**
 * Posted when a drama's collect state changes: code is the new state (1 = collected), with the
 * drama and episode ids.
 */
class CollectStateEvent(val message: String, val tellaToId: String, val tellaToEpisodeId: String, val code: Int)
