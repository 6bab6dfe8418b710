// Stand-in for the Tencent GVoice SDK's notify interface: the callbacks the engine
// (GCloudVoiceEngine) delivers on Poll().
package com.tencent.gcloud.voice;

/**
 * Of these callbacks, the GCloudVoiceEngine stub calls only OnJoinRoom and OnQuitRoom, both from
 * Poll.
 */
public interface IGCloudVoiceNotify {

    void OnJoinRoom(int code, String roomName, int memberID);

    void OnEvent(int event, String roomName);

    void OnStatusUpdate(int status, String roomName, int memberID);

    void OnQuitRoom(int code, String roomName);

    void OnMemberVoice(int[] members, int count);

    void OnMemberVoice(String roomName, int memberID, int status);

    void OnUploadFile(int code, String filePath, String fileID);

    void OnDownloadFile(int code, String filePath, String fileID);

    void OnPlayRecordedFile(int code, String filePath);

    void OnApplyMessageKey(int code);

    void OnSpeechToText(int code, String fileID, String result);

    void OnRecording(char[] data, int length);

    void OnRoleChanged(int code, String roomName, int memberID, int role);

    void OnStreamSpeechToText(int code, int error, String fileID, String result);
}
