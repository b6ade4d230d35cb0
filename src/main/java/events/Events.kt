package events

/** Posted by the floating ball's keys. */
class BackEvent
class HomeEvent
class TaskEvent
