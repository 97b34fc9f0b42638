package pellevan.saykit.ads

/** What sends SayKit's named server requests ([PrivacyRequestHandler]). */
interface ServerRequestSender
