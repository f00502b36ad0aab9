/*
 * Wraps one SurfaceOutput as an event whose event code is always 0. Two events are equal only when
 * they hold the very same SurfaceOutput instance.
 */
package unnamed;

public final class SurfaceEvent {
    public final SurfaceOutput surfaceOutput;

    public SurfaceEvent(SurfaceOutput surfaceOutput) {
        this.surfaceOutput = surfaceOutput;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SurfaceEvent) {
            return this.surfaceOutput == ((SurfaceEvent) obj).surfaceOutput;
        }
        return false;
    }

    public int hashCode() {
        // The output's own hashCode is mixed with a fixed constant. A null output throws here,
        // while toString prints it as "null".
        return this.surfaceOutput.hashCode() ^ 0xd5009d89;
    }

    public String toString() {
        String output = String.valueOf(this.surfaceOutput);
        StringBuilder sb = new StringBuilder(output.length() + 53);
        sb.append("Event{eventCode=");
        sb.append(0);
        sb.append(", surfaceOutput=");
        sb.append(output);
        sb.append("}");
        return sb.toString();
    }
}
