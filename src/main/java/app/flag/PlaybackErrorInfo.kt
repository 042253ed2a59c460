package app.flag

/**
 * Holds a playback failure's message and code with its drama and episode ids.
 */
class PlaybackErrorInfo(val message: String, val tellaToId: String, val tellaToEpisodeId: String, val code: Int)
