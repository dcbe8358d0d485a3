package di

/** A screen's component factory (or dependencies holder) as the Application serves it. */
interface ComponentFactory
