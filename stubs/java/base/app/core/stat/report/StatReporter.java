// Stand-in for the Mars sample wrapper's service proxy under one of the three names the app uses; it is
// mars.service.wrapper.core.remote.StatReporter.
package base.app.core.stat.report;

public class StatReporter extends mars.service.wrapper.core.remote.StatReporter {
}
