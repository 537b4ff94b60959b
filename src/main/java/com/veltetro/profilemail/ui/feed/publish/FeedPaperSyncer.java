package com.veltetro.profilemail.ui.feed.publish;

import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.data.FeedLocal;

import java.util.List;

/**
 * Process-wide singleton that re-publishes the current circle's stored papers: those flagged as
 * fake feeds and those whose send failed.
 */
public class FeedPaperSyncer {

    private static FeedPaperSyncer instance;
    private boolean running = false;

    private FeedPaperSyncer(){

    }

    public static synchronized FeedPaperSyncer getInstance() {
        if(null ==  instance){
            instance = new FeedPaperSyncer();
        }

        return instance;
    }

    /**
     * Each stored paper gets its own publisher, so it is re-sent with its own id, send count and
     * circle id.
     */
    private void syncPapers(){
        List<FeedLocal> papers = FeedPaperPublisher.loadAllFakePapers();
        // Papers whose send failed (offline) go again too.
        papers.addAll(FeedPaperPublisher.loadAllFailedPapers());
        if(CommonUtils.isNotEmptyCollection(papers)){
            for (FeedLocal paper : papers) {
                new FeedPaperPublisher(paper.getCircle_id()).setPaper(paper).publish();
            }
        }
    }

    public void syncPending(){
        CommonUtils.subscribeMain(()->{
            // running is only read and written inside main-thread callbacks, so a syncPending call
            // made while a pass is in flight returns here instead of starting a second pass.
            if(running){
                return;
            }

            running = true;

            CommonUtils.subscribeIo(()->{
                syncPapers();

                // The flag is cleared on the main thread once syncPapers returns. It does not wait
                // for the uploads that publish() starts.
                CommonUtils.subscribeMain(()->{
                    running = false;
                });
            });
        });

    }

}
