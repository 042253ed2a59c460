/*
 * Holds the fields of one analytics event in a mutable object. The caller fills it with one of
 * three builder-style methods. Each method sets its own subset of fields, stamps the current
 * user's id and returns the same instance for chaining. Fields a method does not touch keep their
 * defaults, or whatever an earlier call on the same instance left in them.
 */
package com.galralor.tellato.network.track

import com.galralor.tellato.common.app.BaseApplication

class TrackEvent {
    var eventName: String = ""
    var activityName: String = ""
    var entityName: String = ""
    var pageName: String = ""
    var userId: String = ""
    var dramaId: String = ""
    var episodeId: String = ""
    var dramaTypeId: String = ""
    var videoOri: Int = 0
    var playTime: Long = 0
    var isComplete: Boolean = false

    fun clickEvent(
        eventName: String,
        activityName: String,
        entityName: String,
        pageName: String,
    ): TrackEvent {
        this.eventName = eventName
        this.activityName = activityName
        this.entityName = entityName
        // The user id is read at call time. If there is no user info or no user, it becomes an
        // empty string rather than null.
        this.userId = BaseApplication.userInfo?.user?.id ?: ""
        this.pageName = pageName
        return this
    }

    /**
     * Unlike clickEvent, this leaves entityName alone, so reusing an instance after a click keeps
     * the old entity name.
     */
    fun pageEvent(
        eventName: String,
        activityName: String,
        pageName: String,
    ): TrackEvent {
        this.eventName = eventName
        this.activityName = activityName
        this.userId = BaseApplication.userInfo?.user?.id ?: ""
        this.pageName = pageName
        return this
    }

    /**
     * This sets no pageName or entityName; those fields keep their previous values.
     */
    fun videoEvent(
        eventName: String,
        activityName: String,
        dramaId: String,
        episodeId: String,
        dramaTypeId: String,
        videoOri: Int,
        playTime: Long,
        isComplete: Boolean,
    ): TrackEvent {
        this.eventName = eventName
        this.activityName = activityName
        this.userId = BaseApplication.userInfo?.user?.id ?: ""
        this.dramaId = dramaId
        this.episodeId = episodeId
        this.dramaTypeId = dramaTypeId
        this.videoOri = videoOri
        this.playTime = playTime
        this.isComplete = isComplete
        return this
    }

}
