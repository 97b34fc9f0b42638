package pellevan.saykit.ads

/** Where the game's rewarded ad is: none on screen, or showing at a place. */
enum class RewardState { None, Showing }
