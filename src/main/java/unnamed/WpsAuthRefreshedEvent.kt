package unnamed

class WpsAuthRefreshedEvent
