package pellevan.saykit.ads

/** A store of keys and values: the game's player prefs ([Prefs]). */
interface KeyValueStore
