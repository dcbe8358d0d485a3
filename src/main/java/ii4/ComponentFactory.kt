package ii4

/** What the Application serves a screen under its factory's class: a factory of that screen's component. */
interface ComponentFactory

typealias ComponentDependencies = ComponentFactory
