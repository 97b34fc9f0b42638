package pellevan.saykit.ads

/** Where the game's interstitial is: none on screen, or showing at a place. */
enum class InterstitialState { None, Showing }
