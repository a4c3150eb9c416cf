// Stands for the image viewer library's settings: the enter/exit transition's length and its vertical offset.
package com.github.iielse.imageviewer.utils

object Config {
    var TRANSITION_OFFSET_Y = 0
    var DURATION_TRANSITION = 300L
}
