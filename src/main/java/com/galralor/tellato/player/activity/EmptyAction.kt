/*
 * Zero-argument action whose invoke does nothing.
 */
package com.galralor.tellato.player.activity

class EmptyAction : () -> Unit {
    override fun invoke() {}
}
