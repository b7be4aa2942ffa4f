package app.random

import threads.RandomHolder
import java.util.Random

class RandomSource : RandomBase() {
    private val holder = RandomHolder(1)

    /**
     * Reads through the holder on every access; the cast assumes it holds a Random.
     */
    override val random: Random
        get() = holder.get() as Random
}
