package com.galralor.tellato.user.repository

import com.galralor.tellato.network.repository.BaseRepository

/**
 * Repository of the "mine" page. The page's requests (user info, login, VIP plans, orders) all
 * come from the view models MineViewModel inherits, so it holds no calls of its own yet.
 */
class MineRepository : BaseRepository()
