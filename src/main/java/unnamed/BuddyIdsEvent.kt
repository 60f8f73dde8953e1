package unnamed

class BuddyIdsEvent(@JvmField val buddyIds: List<String>)
