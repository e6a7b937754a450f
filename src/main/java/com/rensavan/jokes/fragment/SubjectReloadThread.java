package com.rensavan.jokes.fragment;

class SubjectReloadThread extends Thread {
    final SubjectResponseHandler fragment;

    SubjectReloadThread(SubjectResponseHandler paramSubjectResponseHandler) {
        this.fragment = paramSubjectResponseHandler;
    }

    public void run() {
        // Same key that loadSubjects reads, so the next view creation finds this list.
        this.fragment.fragment.saveSubjects("http://comics.example/mhindex.php");
    }
}
