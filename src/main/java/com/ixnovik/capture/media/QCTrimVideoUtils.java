/*
 * Loads the mp4, moves the start back to a sync sample, then clips every track by sample index
 * between the start and end times. It writes the new container to dstPath and runs onDone on the
 * calling thread.
 */
package com.ixnovik.capture.media;

import org.mp4parser.Container;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.ClippedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Trims an mp4 between two times. The cut starts at the sync sample (key frame) at or before the
 * start time, so that the trimmed video decodes from its first frame.
 */
public class QCTrimVideoUtils {

    /**
     * Writes the part of src between startMs and endMs to dstPath; onDone, when given, runs after.
     */
    public static void startTrim(File src, String dstPath, long startMs, long endMs, Runnable onDone) throws IOException {
        Movie movie = MovieCreator.build(src.getAbsolutePath());
        List<Track> tracks = movie.getTracks();
        // The originals are kept in tracks, and the movie is emptied so that only the clipped
        // versions are added back.
        movie.setTracks(new ArrayList<Track>());
        double start = startMs / 1000.0;
        double end = endMs / 1000.0;
        // Each track with sync samples moves start in turn, each time from the previous result, so
        // several such tracks can move it back further.
        for (Track track : tracks) {
            if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                start = syncTimeBefore(track, start);
            }
        }
        for (Track track : tracks) {
            long timescale = track.getTrackMetaData().getTimescale();
            long[] durations = track.getSampleDurations();
            double time = 0;
            long first = -1;
            // If end lies past the track's end, the clip runs to the last sample.
            long last = durations.length;
            for (int i = 0; i < durations.length; i++) {
                // The first sample whose start time reaches start. Example: timescale 30000 and
                // durations of 1000 give 1/30 s per sample, so start 1.0 s picks sample 30.
                if (first == -1 && time >= start) {
                    first = i;
                }
                if (time >= end) {
                    last = i;
                    break;
                }
                time += (double) durations[i] / timescale;
            }
            // If start lies past the track's end, first equals last and the clip is empty.
            if (first == -1) {
                first = last;
            }
            movie.addTrack(new ClippedTrack(track, first, last));
        }
        Container out = new DefaultMp4Builder().build(movie);
        try (FileOutputStream stream = new FileOutputStream(dstPath)) {
            out.writeContainer(stream.getChannel());
        }
        if (onDone != null) {
            onDone.run();
        }
    }

    private static double syncTimeBefore(Track track, double seconds) {
        long timescale = track.getTrackMetaData().getTimescale();
        long[] durations = track.getSampleDurations();
        long[] syncSamples = track.getSyncSamples();
        double time = 0;
        double syncTime = 0;
        int sync = 0;
        // Sync sample numbers are 1-based, hence i+1, and must be ascending. Example: syncs 1, 31
        // and 61 at 30 fps with seconds 1.5 return 1.0 s, the time of sample 31.
        for (int i = 0; i < durations.length && time <= seconds; i++) {
            if (sync < syncSamples.length && syncSamples[sync] == i + 1) {
                syncTime = time;
                sync++;
            }
            time += (double) durations[i] / timescale;
        }
        return syncTime;
    }
}
