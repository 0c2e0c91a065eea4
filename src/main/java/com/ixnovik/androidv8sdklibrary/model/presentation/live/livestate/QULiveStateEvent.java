/*
 * Represents one event in a live state feed: a type tag plus a raw data string whose format
 * depends on that type. getState, getSlide and getPoll each decode data into a typed object only
 * when type matches their kind, and return null when the type differs, so callers check type or
 * null before use.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.live.livestate;

import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUSlide;
import com.ixnovik.androidv8sdklibrary.model.presentation.live.QULiveStateType;
import com.ixnovik.androidv8sdklibrary.model.presentation.poll.QUPollData;
import com.ixnovik.androidv8sdklibrary.model.presentation.poll.QUPollState;

import java.io.Serializable;

public class QULiveStateEvent implements Serializable {

    /**
     * Raw payload: a state code, a semicolon-separated slide or poll record, or a bare poll guid,
     * depending on type.
     */
    private String data;
    private String guid;
    private QULiveEventStateType type;
    private long timestamp;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public QULiveEventStateType getType() {
        return type;
    }

    public void setType(QULiveEventStateType type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public QULiveStateType getState() {
        if (type == QULiveEventStateType.STATE_CHANGE) {
            if (data != null) {
                return QULiveStateType.getLiveStateType(data);
            }
        }
        return null;
    }

    /**
     * Expects data as width;height;url, e.g. "800;600;x" gives width 800, height 600 and url x.
     * Any other field count gives null, including a url containing ';' or a trailing empty url,
     * since split drops trailing empty strings.
     */
    public QUSlide getSlide() {
        if (type == QULiveEventStateType.SLIDE_CHANGE) {
            if (data != null) {
                String[] slideValues = data.split(";");
                if (slideValues.length == 3) {
                    QUSlide slide = new QUSlide();
                    // The url is set first and the height before the width, so if a size is not an
                    // integer the slide is still returned with its url and any size parsed before
                    // the failure.
                    try {
                        slide.setUrl(slideValues[2]);
                        slide.setHeight(Integer.parseInt(slideValues[1]));
                        slide.setWidth(Integer.parseInt(slideValues[0]));
                    } catch (NumberFormatException e) {
                    }
                    return slide;
                }
            }
        }

        return null;
    }

    /**
     * A reset reopens the poll named by the whole data string, even when data is null; a state
     * change expects guid;state, e.g. "p1;x" gives guid p1 and the state
     * QUPollState.getPollStateAction maps from x.
     */
    public QUPollData getPoll() {
        if (type == QULiveEventStateType.POLL_RESET) {
            QUPollData pollData = new QUPollData();
            pollData.setPollguid(data);
            pollData.setState(QUPollState.OPEN);
            return pollData;
        } else if (type == QULiveEventStateType.POLL_STATE_CHANGE) {
            if (data != null) {
                String[] pollValues = data.split(";");
                if (pollValues.length == 2) {
                    QUPollData pollData = new QUPollData();
                    pollData.setPollguid(pollValues[0]);
                    pollData.setState(QUPollState.getPollStateAction(pollValues[1]));
                    return pollData;
                }
            }
        }

        return null;
    }

    @Override
    public String toString() {
        return "QULiveStateEvent{" +
                "data=" + data +
                ", guid='" + guid + '\'' +
                ", type=" + type +
                ", timestamp=" + timestamp +
                '}';
    }
}
