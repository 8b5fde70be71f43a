package app.core.module.event;

/**
 * A question was asked in a lesson.
 */
public class QuestionPostedEvent {
}
