/*
 * Holds one speed change of the speed tool: a source span in milliseconds, its playback speed (1
 * unless set) and the timeline track it sits on, keyed by the timeline piece's id.
 */
package unnamed;

/**
 * One speed change of the speed tool: from startTime to endTime (ms of the source) played at speed, on a
 * track of the timeline. The id is the timeline piece's id.
 */
public class SpeedSegment {
    public long id;
    public long startTime;
    public long endTime;
    /**
     * 1 is normal speed; for example 2 plays the span twice as fast.
     */
    public float speed = 1f;
    public int track;

    public SpeedSegment(long id) {
        this.id = id;
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    public String toString() {
        return "SpeedSegment{id=" + id + ", startTime=" + startTime + ", endTime=" + endTime + ", speed=" + speed + "}";
    }
}
