/*
 * Mutable holder for one video's name, episode number, play URL, introduction, lock state and
 * playing state, with preset defaults.
 */
package com.galralor.tellato.player.entity

class TellaToInfo {
    var videoName = "《狂飙》第24集"
    var episodesNum = 1
    var playUrl = "https://media.example/Uploads/images/2021/09/18/1631951892_page_img.mp4"
    var videoIntroduction =
        "江南第一大美女陈氏集团总裁陈思彤遭遇不怀好意的人追杀，被罗峰英雄救美，对他一见钟情。"
    var isLock = true
    var isPlaying = false
}
